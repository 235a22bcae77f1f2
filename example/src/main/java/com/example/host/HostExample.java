/*
 * Runs the RASP module the way a host engine would and shows what it decides for a set of sample
 * calls. The order is fixed: `load` fills the module's `@Resource` fields, starts it and then
 * hooks a log appender into `warnings`. `serve` sends one fake servlet request through `host`, and
 * the work it runs calls `exec`, `query`, `read` and `connect`. Each of these hands `call` the JDK
 * or driver executable, its target and arguments, plus a lambda that does the real operation.
 * `call` turns what `host.invoke` does into one line of text.
 */
package com.example.host;

import com.alibaba.jvm.sandbox.api.resource.ConfigInfo;
import com.alibaba.jvm.sandbox.api.resource.ModuleEventWatcher;
import com.alibaba.jvm.sandbox.api.resource.ModuleManager;
import com.aliyun.rasp.core.RuntimeApplicationSelfProtectionModule;
import com.aliyun.rasp.core.rule.event.action.AbstractLogBlockAction;
import com.aliyun.security.shade.org.apache.logging.log4j.core.LogEvent;
import com.aliyun.security.shade.org.apache.logging.log4j.core.LoggerContext;
import com.aliyun.security.shade.org.apache.logging.log4j.core.appender.AbstractAppender;
import com.aliyun.security.shade.org.apache.logging.log4j.core.config.Property;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Resource;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;

/**
 * Plays the host engine's part for the RASP module and no more: creates the module, injects its
 * {@code @Resource} fields, calls onLoad and loadCompleted, passes an application's calls through the
 * stand-in ModuleEventWatcher (which weaves no bytecode, so each watched call is handed to it here, with the
 * method the JDK or driver runs and the arguments it gets) and prints what the module did; then unloads it.
 */
public class HostExample {
    /**
     * The single watcher injected into the module; `serve` and `call` invoke through this same
     * instance.
     */
    private final ModuleEventWatcher host = new ModuleEventWatcher();
    private final RuntimeApplicationSelfProtectionModule module = new RuntimeApplicationSelfProtectionModule();
    /** The rule messages of the module's "[RASP] warning on ..." log lines. */
    private final List<String> warnings = new CopyOnWriteArrayList<String>();

    public static void main(String[] args) throws Throwable {
        final HostExample example = new HostExample();
        example.load();
        // Keyed by parameter name with array values, the shape `getParameterMap` returns.
        final Map<String, String[]> params = new HashMap<String, String[]>();
        // After `split(" ")` this becomes {"cat", "/etc/passwd"}, so the command `exec` runs is
        // taken straight from the request.
        params.put("cmd", new String[]{"cat /etc/passwd"});
        params.put("name", new String[]{"x' OR '1'='1"});
        // An in-memory H2 database; try-with-resources closes it after `serve` returns, before
        // `unload`.
        try (Connection db = DriverManager.getConnection("jdbc:h2:mem:example")) {
            final Statement statement = db.createStatement();
            // Two rows, so a query that runs prints "2 row(s)". The quoted name's OR '1'='1' also
            // matches both rows.
            statement.execute("CREATE TABLE users(name VARCHAR(20)); INSERT INTO users VALUES ('alice'), ('bob')");
            example.serve(params, () -> {
                print("command from the request", example.exec(params.get("cmd")[0].split(" ")));
                print("constant command", example.exec("echo", "rasp"));
                // The injectable pattern the SQL rule is there to catch: a request value pasted into the SQL.
                print("SQL with the request's name", example.query(statement,
                        "SELECT COUNT(*) FROM users WHERE name = '" + params.get("name")[0] + "'"));
                print("constant SQL", example.query(statement, "SELECT COUNT(*) FROM users"));
                // The relative path resolves against the working directory; if no file is there,
                // the FileNotFoundException is reported as "the call itself failed".
                print("file read ../../etc/passwd", example.read(new File("../../etc/passwd")));
                // With nothing answering within 500 ms, the timeout is reported as a failure of
                // the call itself, not as a block.
                print("socket to 169.254.169.254:80", example.connect(new InetSocketAddress("169.254.169.254", 80)));
                return null;
            });
        }
        example.unload();
    }

    private static void print(String call, String outcome) {
        System.out.println(">>> " + call + ": " + outcome);
    }

    /** Injects the resources and loads the module as the host does, then listens to its warnings. */
    public void load() throws Throwable {
        // `getDeclaredFields` sees only fields declared on the module's own class, not inherited
        // ones.
        for (Field field : module.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(Resource.class)) {
                field.setAccessible(true);
                // The value is chosen by field type. Any annotated field that is neither a watcher
                // nor a `ModuleManager` gets the `ConfigInfo`; if its type cannot hold one,
                // `field.set` throws `IllegalArgumentException` and `load` fails.
                field.set(module, field.getType() == ModuleEventWatcher.class ? host
                        : field.getType() == ModuleManager.class ? new ModuleManager() {
                } : new ConfigInfo() {
                    @Override
                    public String getVersion() {
                        return "stand-in";
                    }

                    @Override
                    public String getAppAgentId() {
                        return null;
                    }
                });
            }
        }
        // Injection has to come first, so both lifecycle calls run with every resource set.
        module.onLoad();
        module.loadCompleted();
        // Attached only after `loadCompleted`, so anything logged while loading is not collected.
        AbstractAppender appender = new AbstractAppender("example", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                String message = event.getMessage().getFormattedMessage();
                if (message.startsWith("[RASP] warning on")) {
                    // Keeps the text after the last "msg: ", so "... msg: abc" gives "abc". If the
                    // marker is missing, `lastIndexOf` gives -1 and the text from index 4 is kept.
                    warnings.add(message.substring(message.lastIndexOf("msg: ") + 5));
                }
            }
        };
        // log4j only hands events to an appender that has been started.
        appender.start();
        // Found by the class loader that loaded `AbstractLogBlockAction`, so the appender joins
        // the shaded log4j context tied to that loader.
        LoggerContext context = LoggerContext.getContext(AbstractLogBlockAction.class.getClassLoader(), false, null);
        // On the root logger it receives events from every logger that passes them up to root.
        context.getConfiguration().getRootLogger().addAppender(appender, null, null);
        // Makes loggers that already exist pick up the changed configuration.
        context.updateLoggers();
    }

    public void unload() throws Throwable {
        module.onUnload();
    }

    /** Serves one servlet request with these parameters; the application's work runs inside it. */
    public void serve(final Map<String, String[]> params, final Callable<?> work) throws Throwable {
        final Servlet servlet = new Servlet(work);
        // A dynamic proxy that answers only the listed methods; all others return null, which
        // makes any method with a primitive return type throw `NullPointerException` on unboxing.
        final HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{HttpServletRequest.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getParameterMap":
                            return params;
                        case "getMethod":
                            return "GET";
                        case "getRequestURI":
                            return "/run";
                        case "getRequestURL":
                            return new StringBuffer("http://localhost/run");
                        case "getRemoteAddr":
                            return "127.0.0.1";
                        case "getHeaderNames":
                            // An empty enumeration rather than null, so code walking the headers
                            // finds none instead of failing.
                            return Collections.emptyEnumeration();
                        default:
                            return null;
                    }
                });
        // The servlet's own `service` is the watched call, with the proxy request and a null
        // response. The sample calls run inside its real call, so they pass through `host` while
        // this one is still in progress.
        host.invoke(servlet.getClass().getMethod("service", HttpServletRequest.class, HttpServletResponse.class),
                servlet, new Object[]{request, null}, () -> {
                    servlet.service(request, null);
                    return null;
                });
    }

    /** The application's servlet: its work is the calls that the example passes through the host. */
    static class Servlet extends HttpServlet {
        private final Callable<?> work;

        Servlet(Callable<?> work) {
            this.work = work;
        }

        @Override
        public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException {
            try {
                work.call();
            } catch (Exception e) {
                // Any `Exception`, runtime ones included, reaches the caller as the cause of a
                // `ServletException`.
                throw new ServletException(e);
            }
        }
    }

    /** ProcessBuilder.start hands the command to ProcessImpl.start, which the policy watches. */
    public String exec(final String... command) throws Exception {
        // If this JDK declares no `start` with this parameter list, `NoSuchMethodException` leaves
        // `exec` before anything runs.
        Executable start = Class.forName("java.lang.ProcessImpl").getDeclaredMethod("start", String[].class,
                Map.class, String.class, ProcessBuilder.Redirect[].class, boolean.class);
        // The null environment, directory and redirects and the false flag are what a
        // `ProcessBuilder` with no settings passes. `trim` drops the trailing newline, so "echo
        // rasp" returns "rasp".
        return call(start, null, new Object[]{command, null, null, null, false},
                () -> IOUtils.toString(new ProcessBuilder(command).start().getInputStream(), StandardCharsets.UTF_8).trim());
    }

    public String query(final Statement statement, final String sql) throws Exception {
        // Looked up on the statement's runtime class, so the watched method is the driver's own
        // `executeQuery`.
        return call(statement.getClass().getMethod("executeQuery", String.class), statement, new Object[]{sql}, () -> {
            ResultSet result = statement.executeQuery(sql);
            // `COUNT(*)` always yields exactly one row; `next()` moves onto it before
            // `getString(1)`.
            result.next();
            return result.getString(1) + " row(s)";
        });
    }

    public String read(final File file) throws Exception {
        // The constructor is the watched executable, so there is no target object yet and null is
        // passed.
        return call(FileInputStream.class.getConstructor(File.class), null, new Object[]{file}, () -> {
            try (FileInputStream in = new FileInputStream(file)) {
                return IOUtils.toByteArray(in).length + " bytes";
            }
        });
    }

    public String connect(final SocketAddress address) throws Exception {
        // Created outside the lambda so it can be passed as the watched target; the same 500 ms
        // timeout appears in both the arguments and the real call.
        final Socket socket = new Socket();
        return call(Socket.class.getMethod("connect", SocketAddress.class, int.class), socket, new Object[]{address, 500}, () -> {
            try (Socket s = socket) {
                s.connect(address, 500);
                return "connected";
            }
        });
    }

    /** Passes one watched call through the host and tells whether the module let it pass, logged it or blocked it. */
    private String call(Executable watched, Object target, Object[] args, Callable<?> realCall) {
        // A warning logged during this call lands at index `logged`. With 2 warnings before and
        // one added, `get(2)` is the one reported.
        int logged = warnings.size();
        String outcome;
        try {
            // A null result prints as "returned null".
            outcome = "returned " + host.invoke(watched, target, args, realCall);
        } catch (SecurityException e) {
            // A block returns at once, without checking for a warning.
            return "blocked: " + e.getMessage();
        } catch (Throwable t) {
            // Any other failure still goes on to report a warning the module may have logged.
            outcome = "the call itself failed: " + t;
        }
        return (warnings.size() > logged ? "logged (" + warnings.get(logged) + "), " : "passed, ") + outcome;
    }
}
