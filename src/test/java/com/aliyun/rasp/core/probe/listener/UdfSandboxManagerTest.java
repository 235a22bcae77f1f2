/*
 * Exercises the UDF sandbox listeners and the helpers around them. The entrance listener answers
 * its watched call with a sandbox id, and until the outdoor listener gets that same id back the
 * command checker refuses `ls` and a watched Thread.interrupt on another thread throws
 * SecurityException. An outdoor call with any other id is refused and leaves the sandbox open. The
 * other tests check that the properties listener leaves a call alone outside a sandbox, that SDK
 * configurations from two separate loaders both convert, and that a file rule with a broken regex
 * is logged instead of built.
 */
package com.aliyun.rasp.core.probe.listener;

import com.alibaba.jvm.sandbox.api.ProcessControlException;
import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.alibaba.jvm.sandbox.api.resource.ModuleEventWatcher;
import com.aliyun.rapt.commons.logger.LogCapture;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.RuntimeApplicationSelfProtectionImpl;
import com.aliyun.rasp.core.context.eventwatcher.EventWatcherManager;
import com.aliyun.rasp.core.probe.ProbeListener;
import com.aliyun.rasp.core.resolver.PolicyParser;
import com.aliyun.rasp.core.resolver.SandboxPolicyResolver;
import com.aliyun.rasp.core.rule.checker.CheckContext;
import com.aliyun.rasp.core.rule.checker.extension.sandbox.SandboxCmdiChecker;
import com.aliyun.rasp.core.sandbox.SandboxConfiguration;
import com.aliyun.rasp.core.sandbox.SandboxProxyChecker;
import com.aliyun.rasp.core.schema.SandboxPolicy;
import com.aliyun.rasp.core.transformer.AutoTransformerRegistrar;
import com.aliyun.rasp.core.transformer.TransformationService;
import com.aliyun.rasp.core.transformer.checker.sandbox.SandboxFileCheckerTransformer;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class UdfSandboxManagerTest {

    /** What the listener makes the watched call return. */
    private static Object respond(ProbeListener listener, Object... args) throws Throwable {
        try {
            listener.before(new Advice(null, null, args, true));
        } catch (ProcessControlException e) {
            return e.respond();
        }
        throw new AssertionError("the call went on");
    }

    private interface Call {
        void run() throws Throwable;
    }

    /**
     * Passes only on a SecurityException; the AssertionError from fail is not one, so it escapes
     * to the caller.
     */
    private static void refused(Call call) throws Throwable {
        try {
            call.run();
            fail("not refused");
        } catch (SecurityException expected) {
        }
    }

    @Test
    public void sandboxGuardsOnlyBetweenEntryAndExit() throws Throwable {
        // Transformers and the sandbox policy must be in place before the checkers below are built
        // from them.
        new AutoTransformerRegistrar().registerTransformers(TransformationService.instance);
        new SandboxPolicyResolver().parseAndResolve();
        ModuleEventWatcher host = new ModuleEventWatcher();
        RuntimeApplicationSelfProtectionImpl rasp = new RuntimeApplicationSelfProtectionImpl();
        rasp.setModuleEventWatcher(host);
        // The manager field is private, so it is set by reflection to give the listeners a working
        // EventWatcherManager.
        Field manager = RuntimeApplicationSelfProtectionImpl.class.getDeclaredField("eventWatcherManager");
        manager.setAccessible(true);
        manager.set(rasp, new EventWatcherManager());
        Method interrupt = Thread.class.getMethod("interrupt");
        // Interrupting an unstarted thread through the host lets any listener watching
        // Thread.interrupt see the call.
        Call interruptOther = () -> host.invoke(interrupt, new Thread("other"), new Object[0], () -> null);
        SandboxProxyChecker command = new SandboxProxyChecker(SandboxCmdiChecker.class.getCanonicalName());
        Advice ls = new Advice(null, null, new Object[]{new String[]{"ls"}}, true);
        // Outside a sandbox the command check returns true, so `ls` is allowed.
        assertTrue(command.check(ls, new CheckContext()));

        // The cast passes one null argument instead of a null varargs array; the response is the
        // new sandbox id.
        long id = (Long) respond(new UdfSandboxManager.SandboxEntrance(rasp), (Object) null);
        assertFalse(command.check(ls, new CheckContext()));
        refused(interruptOther);
        // An id that is off by one does not close the sandbox and is refused.
        refused(() -> respond(new UdfSandboxManager.SandboxOutdoor(), id + 1));

        // The matching id closes the sandbox, after which the command and the interrupt go through
        // again.
        respond(new UdfSandboxManager.SandboxOutdoor(), id);
        assertTrue(command.check(ls, new CheckContext()));
        interruptOther.run();
    }

    @Test
    public void propertiesOutsideASandboxAreLeftAlone() throws Throwable {
        // The advice carries the real method and System's own properties as the return value.
        Advice getProperties = new Advice(System.class.getMethod("getProperties"), null, new Object[0], true);
        getProperties.setReturnObj(System.getProperties());
        // No assertion: the test passes as long as the listener throws nothing.
        new UdfSandboxManager.PropertiesListener().afterReturning(getProperties);
    }

    @Test
    public void sdkConfigurationsOfTwoLoadersBothConvert() throws Exception {
        URL classes = com.aliyun.securitysdk.sandbox.Matcher.class.getProtectionDomain().getCodeSource().getLocation();
        for (int i = 0; i < 2; i++) {
            // A null parent means each loader defines the SDK classes itself, so the two loops
            // give two distinct SandboxConfiguration classes.
            ClassLoader application = new URLClassLoader(new URL[]{classes}, null);
            Object sdk = application.loadClass("com.aliyun.securitysdk.sandbox.SandboxConfiguration").newInstance();
            assertEquals(1, SandboxConfiguration.fromSdkConfiguration(sdk).getAllowedCommand().size());
        }
    }

    @Test
    public void aFileRuleThatCannotBeBuiltIsLogged() {
        // The pattern "(" is an unclosed group and cannot compile as a regex.
        String policy = "<sandbox-policy xmlns=\"https://www.alibaba.com/schema/security/rasp/1.0\"><file><read><allowed>"
                + "<matcher pattern=\"(\" matcher-type=\"regex\"/></allowed></read></file></sandbox-policy>";
        SandboxPolicy sandboxPolicy = PolicyParser.parse(new ByteArrayInputStream(policy.getBytes()), SandboxPolicy.class);
        try (LogCapture log = new LogCapture(SecurityLogManager.getLogger("rasp"))) {
            // The transformer returns null for the rule and writes exactly one log message.
            assertNull(new SandboxFileCheckerTransformer().transform(sandboxPolicy.getFile()));
            assertEquals(1, log.messages.size());
        }
    }
}
