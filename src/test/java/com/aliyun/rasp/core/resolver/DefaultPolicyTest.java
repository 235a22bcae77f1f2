/*
 * Parses the shipped rasp-policy.xml twice, once as shipped and once with a BlockAction override
 * put into its empty properties element. Only the shipped copy is resolved into tags, global
 * checkers and event watchers, which are registered once on a single ModuleEventWatcher. Each test
 * may set a one-parameter request and may switch the current policy to the blocking copy. It then
 * invokes a JDK behaviour through HOST and reads whether a listener threw SecurityException. After
 * each test the request and the policy are reset, so no test depends on another.
 */
package com.aliyun.rasp.core.resolver;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.alibaba.jvm.sandbox.api.resource.ModuleEventWatcher;
import com.alibaba.jvm.sandbox.api.watcher.OnceEventWatchContext;
import com.aliyun.rasp.agent.http.HttpRequest;
import com.aliyun.rasp.core.context.GlobalRaspContext;
import com.aliyun.rasp.core.context.RequestContainer;
import com.aliyun.rasp.core.context.eventwatcher.EventWatchers;
import com.aliyun.rasp.core.rule.checker.CheckContext;
import com.aliyun.rasp.core.rule.checker.extension.ReflectionChecker;
import com.aliyun.rasp.core.schema.RaspPolicy;
import com.aliyun.rasp.core.transformer.AutoTransformerRegistrar;
import com.aliyun.rasp.core.transformer.TransformationService;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import javax.naming.InitialContext;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Executable;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Statement;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.jar.JarFile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The shipped policy resolved and watched as the module does it, with calls passed through the host stand-in.
 * Rules whose action is only a log are seen blocking under the policy-wide action override.
 */
public class DefaultPolicyTest {
    /**
     * One host for the whole class; the watchers are registered on it once, in watchShippedPolicy.
     */
    private static final ModuleEventWatcher HOST = new ModuleEventWatcher();
    private static RaspPolicy shipped;
    private static RaspPolicy blocking;

    @BeforeClass
    public static void watchShippedPolicy() throws Exception {
        new AutoTransformerRegistrar().registerTransformers(TransformationService.instance);
        String xml = IOUtils.toString(DefaultPolicyTest.class.getResourceAsStream("/rasp-policy.xml"), StandardCharsets.UTF_8);
        shipped = PolicyParser.parse(xml);
        // The override only takes effect if the shipped XML contains the literal "<properties/>";
        // otherwise the two copies are the same.
        blocking = PolicyParser.parse(xml.replace("<properties/>",
                "<properties><global-action-overwrite xsi:type=\"BlockAction\"/></properties>"));
        // Listeners read the current policy at call time, which is why tests can switch to the
        // blocking copy later without watching again.
        GlobalRaspContext.setCurrentPolicy(shipped);
        PolicyResolver resolver = new PolicyResolver(shipped);
        GlobalRaspContext.setGlobalTags(resolver.resolveTags());
        GlobalRaspContext.setGlobalCheckers(resolver.resolveGlobalCheckers());
        OnceEventWatchContext context = new OnceEventWatchContext(HOST);
        // The resolved rules become event watchers collected in the context, and HOST.watch then
        // makes them see calls.
        TransformationService.instance.transform(resolver.resolve(), EventWatchers.class, context);
        HOST.watch(context);
    }

    @After
    public void reset() {
        RequestContainer.setRequest(null);
        GlobalRaspContext.setCurrentPolicy(shipped);
    }

    private static void request(String value) {
        // The request has only the parameter q; the checkers compare call arguments against this
        // value.
        RequestContainer.setRequest(HttpRequest.builder()
                .parameterMap(Collections.singletonMap("q", new String[]{value})).build());
    }

    private static boolean blocked(Executable behavior, Object target, Object... args) throws Exception {
        // With no body given, the call itself simply returns null.
        return blocked(behavior, target, args, () -> null);
    }

    /** True when a listener made the call throw the rule's SecurityException. */
    private static boolean blocked(Executable behavior, Object target, Object[] args, Callable<?> call) throws Exception {
        try {
            // The call body runs between the listeners, so a listener that throws before it stops
            // the call.
            HOST.invoke(behavior, target, args, call);
            return false;
        } catch (SecurityException e) {
            return true;
        } catch (Throwable t) {
            // Any other throwable fails the test, so only a SecurityException counts as a block.
            throw new AssertionError(t);
        }
    }

    private static Method processStart() throws Exception {
        // ProcessImpl is JDK-internal, so it is found by name, taking the first declared method
        // called start.
        for (Method m : Class.forName("java.lang.ProcessImpl").getDeclaredMethods()) {
            if (m.getName().equals("start")) {
                return m;
            }
        }
        throw new AssertionError("no ProcessImpl.start");
    }

    private static boolean command(String... cmd) throws Exception {
        // The command array becomes the first of five arguments, followed by three nulls and
        // false, in the order start takes them.
        return blocked(processStart(), null, cmd, null, null, null, false);
    }

    private static boolean lookup(String name) throws Exception {
        return blocked(InitialContext.class.getMethod("lookup", String.class), null, name);
    }

    private static boolean readFile(String path) throws Exception {
        return blocked(FileInputStream.class.getConstructor(File.class), null, new File(path));
    }

    /** SQLiChecker picks the dialect from the class name of the driver's object. */
    @Test
    public void sqlInjectionRule() throws Exception {
        Method execute = Statement.class.getMethod("executeQuery", String.class);
        // Each driver object acts as the statement target, so the same payload is checked under
        // each dialect.
        for (Object driver : new Object[]{new com.mysql.cj.jdbc.Driver(), new org.postgresql.Driver()}) {
            request("1 or 1=1");
            // The request value appears in the query as SQL code and is blocked; below, the
            // harmless value sits inside a string literal and passes.
            assertTrue(blocked(execute, driver, "select * from t where id = 1 or 1=1"));
            request("johnsmith1");
            assertFalse(blocked(execute, driver, "select * from t where name = 'johnsmith1'"));
        }
    }

    @Test
    public void commandFromRequestRunByAShellGivenByPath() throws Exception {
        request("cat /etc/passwd");
        // The shell is named by absolute path and runs text that came from the request.
        assertTrue(command("/bin/sh", "-c", "cat /etc/passwd"));
    }

    @Test
    public void actionOverrideBlocksWhatARuleOnlyLogs() throws Exception {
        // Under the shipped policy, reading /etc/shadow is only logged, so nothing is thrown.
        assertFalse(readFile("/etc/shadow"));
        GlobalRaspContext.setCurrentPolicy(blocking);
        // With the override, the ../ path that resolves to /etc/shadow is blocked, while an
        // ordinary file under /tmp is not.
        assertTrue(readFile("/tmp/../etc/shadow"));
        assertFalse(readFile("/tmp/notes.txt"));
    }

    @Test
    public void fileRules() throws Exception {
        GlobalRaspContext.setCurrentPolicy(blocking);
        // Writing a .jsp file is blocked; writing a .txt file in the same directory is not.
        assertTrue(blocked(FileOutputStream.class.getConstructor(File.class, boolean.class), null, new File("/srv/app/x.jsp"), false));
        assertFalse(blocked(FileOutputStream.class.getConstructor(File.class, boolean.class), null, new File("/srv/app/x.txt"), false));
        // java.io.FileSystem is JDK-internal; its delete is looked up by name and invoked with a
        // null target.
        Method delete = Class.forName("java.io.FileSystem").getDeclaredMethod("delete", File.class);
        assertTrue(blocked(delete, null, new File("/etc/hosts")));
        assertFalse(blocked(delete, null, new File("/tmp/x")));
        // Opening /etc/passwd as a jar is blocked; a jar under /srv/lib is not.
        assertTrue(blocked(JarFile.class.getConstructor(String.class), null, "/etc/passwd"));
        assertFalse(blocked(JarFile.class.getConstructor(String.class), null, "/srv/lib/a.jar"));
    }

    @Test
    public void socketRule() throws Exception {
        Method connect = Socket.class.getMethod("connect", SocketAddress.class, int.class);
        assertTrue(blocked(connect, null, new InetSocketAddress("169.254.169.254", 80), 1000));
        assertFalse(blocked(connect, null, new InetSocketAddress("127.0.0.1", 80), 1000));
    }

    @Test
    public void reflectionRule() throws Exception {
        GlobalRaspContext.setCurrentPolicy(blocking);
        Method setAccessible = AccessibleObject.class.getMethod("setAccessible", boolean.class);
        // Making ProcessImpl.start accessible is blocked, while doing the same to a method of this
        // test class is not.
        assertTrue(blocked(setAccessible, processStart(), true));
        assertFalse(blocked(setAccessible, DefaultPolicyTest.class.getDeclaredMethod("lookup", String.class), true));
    }

    @Test
    public void reflectionRuleOnAnArray() throws Exception {
        // The checker is built straight from the policy's global reflection element, with no host
        // involved.
        ReflectionChecker checker = TransformationService.instance.transform(shipped.getGlobal().getReflection(), ReflectionChecker.class);
        checker.init(new CheckContext());
        Method setAll = AccessibleObject.class.getMethod("setAccessible", AccessibleObject[].class, boolean.class);
        // A false result is the refusal, as with the command checker above, so the array form of
        // setAccessible holding ProcessImpl.start is caught too.
        assertFalse(checker.check(new Advice(setAll, null, new Object[]{new AccessibleObject[]{processStart()}, true}, true), new CheckContext()));
    }

    @Test
    public void paramValueRule() throws Exception {
        // ldap and rmi lookups are blocked, while a java:comp name is not.
        assertTrue(lookup("ldap://evil.example/a"));
        assertTrue(lookup("rmi://127.0.0.1:1099/x"));
        assertFalse(lookup("java:comp/env/jdbc/ds"));
    }

    @Test
    public void globalCheckerSeesTheTaggerThreadTag() throws Exception {
        Method readObject = ObjectInputStream.class.getMethod("readObject");
        // A one-element array carries the result out of the lambda.
        boolean[] inside = new boolean[1];
        // The lookup runs as the body of readObject, while its listeners are active; there even
        // the harmless name is blocked, and afterwards it passes again.
        blocked(readObject, null, new Object[0], () -> inside[0] = lookup("java:comp/env/jdbc/ds"));
        assertTrue(inside[0]);
        assertFalse(lookup("java:comp/env/jdbc/ds"));
    }

    /** Runs a command while it is being deserialized. */
    static class Gadget implements Serializable {
        /**
         * Static because readObject runs inside ObjectInputStream and cannot hand a value back to
         * the test.
         */
        static boolean blocked;

        private void readObject(ObjectInputStream in) throws Exception {
            // The command is sent through HOST while deserialization is on the stack.
            blocked = command("ls");
        }
    }

    @Test
    public void stackRule() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(new Gadget());
        // Real deserialization calls Gadget.readObject, which records whether the command was
        // blocked.
        new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertTrue(Gadget.blocked);
        // The same command outside deserialization is allowed.
        assertFalse(command("ls"));
    }
}
