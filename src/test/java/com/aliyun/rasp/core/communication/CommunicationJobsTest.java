/*
 * Loads RuntimeApplicationSelfProtectionModule once for the class, against a server from
 * GrpcRaptClientTest.startServer, and checks what reaches that server. It covers the register
 * message, a report for a blocked command, modification notices when admin commands open and close
 * the breaker, and collected data after a policy reload. Process starts are simulated by passing
 * ProcessImpl.start through the shared ModuleEventWatcher, and each check waits for a message kind
 * with server.await. All tests share one module and server, so the breaker test ends by resuming,
 * or later block checks would see no block.
 */
package com.aliyun.rasp.core.communication;

import com.alibaba.jvm.sandbox.api.resource.ConfigInfo;
import com.alibaba.jvm.sandbox.api.resource.ModuleEventWatcher;
import com.alibaba.jvm.sandbox.api.resource.ModuleManager;
import com.aliyun.rapt.commons.communication.grpc.GrpcRaptClientTest;
import com.aliyun.rapt.commons.logger.LogCapture;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentModifiedOuterClass.AgentModified;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister;
import com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ACTION;
import com.aliyun.rapt.commons.rpc.comm.daemon.DaemonAgentModifiedOuterClass.DaemonAgentModified;
import com.aliyun.rapt.commons.rpc.model.AgentOuterClass.Agent;
import com.aliyun.rapt.commons.rpc.model.ReportOuterClass.Report;
import com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning;
import com.aliyun.rapt.commons.rpc.report.JavaRaspCollect;
import com.aliyun.rapt.standin.RaptServerStandIn;
import com.aliyun.rasp.core.RuntimeApplicationSelfProtectionModule;
import com.aliyun.security.shade.org.apache.logging.log4j.LogManager;
import com.google.protobuf.Message;

import io.grpc.Status;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The module, started as the host starts it, against the management server stand-in (daemon mode). */
public class CommunicationJobsTest {
    /**
     * Set in start before any test runs and shared by every test.
     */
    static RaptServerStandIn server;
    static RuntimeApplicationSelfProtectionModule module;
    /**
     * The watcher the module is loaded with; blocked passes calls through this same instance.
     */
    static ModuleEventWatcher watcher = new ModuleEventWatcher();

    /**
     * Creates the module, injects its resources and loads it, as the host does. It is not unloaded: the host
     * drops an unloaded module with its class loader, which a test in one JVM cannot do.
     */
    static RuntimeApplicationSelfProtectionModule load(ModuleEventWatcher watcher) throws Throwable {
        RuntimeApplicationSelfProtectionModule module = new RuntimeApplicationSelfProtectionModule();
        // The ConfigInfo answers a fixed version and a null agent id; the ModuleManager overrides
        // nothing.
        Object[] resources = {watcher, new ModuleManager() {
        }, new ConfigInfo() {
            public String getVersion() {
                return "stand-in";
            }

            public String getAppAgentId() {
                return null;
            }
        }};
        // Matched to resources by index, so resources[i] must fit the field names[i]; a field
        // missing under that exact name makes getDeclaredField throw NoSuchFieldException.
        String[] names = {"moduleEventWatcher", "moduleManager", "configInfo"};
        for (int i = 0; i < names.length; i++) {
            Field field = module.getClass().getDeclaredField(names[i]);
            field.setAccessible(true);
            field.set(module, resources[i]);
        }
        // Called only after all three fields are set, onLoad first and then loadCompleted.
        module.onLoad();
        module.loadCompleted();
        return module;
    }

    @BeforeClass
    public static void start() throws Throwable {
        // The server is started before the module loads, so the register test can await the
        // message sent on loading.
        server = GrpcRaptClientTest.startServer();
        module = load(watcher);
    }

    @AfterClass
    public static void stop() throws Throwable {
        // Only the server is stopped; the module stays loaded for the rest of the JVM.
        GrpcRaptClientTest.stopServer(server);
    }

    /** Passes a start of the command through the module; true when a rule blocked it. */
    static boolean blocked(String command) throws Throwable {
        // Looks up the non-public ProcessImpl.start with exactly this parameter list; a JDK whose
        // ProcessImpl.start has another signature makes this throw NoSuchMethodException.
        Method start = Class.forName("java.lang.ProcessImpl").getDeclaredMethod("start", String[].class, Map.class,
                String.class, ProcessBuilder.Redirect[].class, boolean.class);
        try {
            // The command is split on spaces into the argument array, so bash -i becomes [bash,
            // -i]; the other arguments are null or false. The supplied body returns null instead
            // of starting a process, and a block surfaces as a SecurityException out of invoke.
            watcher.invoke(start, null, new Object[]{command.split(" "), null, null, null, false}, () -> null);
            return false;
        } catch (SecurityException e) {
            return true;
        }
    }

    /** The agent of the next modification notice with the status that reaches the server, or null. */
    static Agent noticed(RaptServerStandIn server, String status) throws InterruptedException {
        // A notice is either an AgentModified with one agent or a DaemonAgentModified, of which
        // the first agent is read. Notices with another status are skipped, and when await returns
        // null the loop ends and null is returned.
        for (Message notice = server.await("modification"); notice != null; notice = server.await("modification")) {
            Agent agent = notice instanceof AgentModified ? ((AgentModified) notice).getAgent()
                    : ((DaemonAgentModified) notice).getAgents(0);
            if (agent.getStatus().equals(status)) {
                return agent;
            }
        }
        return null;
    }

    @Test
    public void registers() throws Exception {
        AgentRegister register = server.await("register");
        assertEquals("rasp", register.getAgent().getName());
    }

    @Test
    public void blockedAttackIsReported() throws Throwable {
        // bash -i must be blocked and then reported as an AttackWarning whose rule id is
        // command-injection.
        assertTrue(blocked("bash -i"));
        Report report = server.await("AttackWarning");
        assertEquals("command-injection", report.getContext().unpack(AttackWarning.class).getRuleId());
    }

    /** The status changes are told to the server in modification notices. */
    @Test
    public void adminCommandsOpenAndCloseTheBreaker() throws Throwable {
        // Waits until the server has the admin channel, so the commands below have a connection to
        // travel over.
        assertNotNull(server.await("admin channel"));
        server.command(ACTION.CIRCUIT_BREAK);
        assertNotNull(noticed(server, "CIRCUIT_BREAK"));
        // With the breaker open, the same command is no longer blocked.
        assertFalse(blocked("bash -i"));
        server.command(ACTION.RESUME);
        assertNotNull(noticed(server, "ACTIVE"));
        // After RESUME, blocking works again, which the other tests sharing this module rely on.
        assertTrue(blocked("bash -i"));
    }

    @Test
    public void collectedDataIsReported() throws Throwable {
        String policy = IOUtils.toString(CommunicationJobsTest.class.getResource("/rasp-policy.xml"), StandardCharsets.UTF_8);
        // The policy version is raised to 1.0.1, because PolicyPushTest shows a same-version
        // policy is not reloaded. A command collector on probe-process-start is added, whose
        // handler sends c-cmd events to the grpc reporter. reload must return true.
        assertTrue(module.getRuntimeApplicationSelfProtection().reload(policy.replace("version=\"1.0.0\"", "version=\"1.0.1\"")
                .replace("</rules>", "</rules><collectors><collector type=\"command\" max-size=\"10\">"
                        + "<event id=\"c-cmd\" cached-target=\"P1\"><probe-ref ref=\"probe-process-start\"/><data-collections>"
                        + "<collection key=\"command\" index=\"P1\"/></data-collections></event>"
                        + "<handler events=\"c-cmd\" reporter=\"grpc\" event-handler=\"DataChainHandler\"/></collector></collectors>")));
        // The result is ignored; only the data collected from this start matters.
        blocked("ls");
        Report report = server.await("Data");
        assertEquals("c-cmd", report.getContext().unpack(JavaRaspCollect.DataCollection.class).getEventId());
    }

    @Test
    public void aReportTheDaemonCannotTakeIsLoggedWithItsSign() {
        try (LogCapture log = new LogCapture(LogManager.getLogger(GrpcReporter.class))) {
            // An error on the observer created with sign sign-1 must be logged with that sign.
            new GrpcReporter.ReportObserver("sign-1").onError(Status.UNAVAILABLE.asRuntimeException());
            assertTrue(log.messages.toString(), log.messages.toString().contains("sign-1"));
        }
    }
}
