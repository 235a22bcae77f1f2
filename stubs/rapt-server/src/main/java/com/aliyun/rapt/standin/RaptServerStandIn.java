/*
 * Stand-in for the management daemon/server (RaptDaemonService, RaptServerService): not the real server.
 * It serves the project's own generated services on a loopback port, prints each call it receives and can
 * send signed admin commands or push a policy. It signs with a key pair made at start and writes the
 * matching certificate (rapt-server-signing_daily.pem) next to its own classes, where ECCSignatureUtils
 * looks it up on the agent's class path.
 */
package com.aliyun.rapt.standin;

import com.aliyun.rapt.commons.rpc.ResponseOuterClass.FallbackOptions;
import com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentHeartbeatOuterClass.AgentHeartbeat;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentModifiedOuterClass.AgentModified;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister;
import com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ACTION;
import com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlAgentMessage;
import com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlMessage;
import com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.Policy;
import com.aliyun.rapt.commons.rpc.comm.daemon.DaemonAgentModifiedOuterClass.DaemonAgentModified;
import com.aliyun.rapt.commons.rpc.comm.daemon.DaemonAgentRegisterOuterClass.DaemonAgentRegister;
import com.aliyun.rapt.commons.rpc.comm.daemon.DaemonAgentReportOuterClass.DaemonAgentReport;
import com.aliyun.rapt.commons.rpc.comm.daemon.DeamonHeartbeat.DaemonHeartbeat;
import com.aliyun.rapt.commons.rpc.model.AgentOuterClass.Agent;
import com.aliyun.rapt.commons.rpc.model.ReportOuterClass.Report;
import com.aliyun.rapt.commons.rpc.model.ReportOuterClass.ReportType;
import com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning;
import com.aliyun.rapt.commons.rpc.services.RaptDaemonServiceGrpc;
import com.aliyun.rapt.commons.rpc.services.RaptServerServiceGrpc;
import com.google.protobuf.ByteString;
import com.google.protobuf.Message;

import io.grpc.Server;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.util.encoders.Hex;
import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemWriter;
import org.bouncycastle.x509.X509V1CertificateGenerator;

public class RaptServerStandIn {
    /** One key pair per JVM: ECCSignatureUtils reads the certificate only once. */
    private static KeyPair keyPair;

    private final Server server;
    private final List<Map.Entry<String, Message>> calls = new ArrayList<>();
    private final List<Consumer<ACTION>> adminChannels = new CopyOnWriteArrayList<>();
    private final Set<Integer> registered = ConcurrentHashMap.newKeySet();
    private volatile byte[] policy;

    public RaptServerStandIn(int port) throws Exception {
        writeCertificate();
        server = NettyServerBuilder.forAddress(new InetSocketAddress(InetAddress.getLoopbackAddress(), port))
                .addService(new Daemon()).addService(new RaptServer()).build().start();
    }

    public int getPort() {
        return server.getPort();
    }

    public void stop() throws InterruptedException {
        server.shutdownNow().awaitTermination();
    }

    /** Sends the command to every open admin channel. */
    public void command(ACTION action) {
        for (Consumer<ACTION> channel : adminChannels) {
            try {
                channel.accept(action);
            } catch (RuntimeException closed) {
                adminChannels.remove(channel);
            }
        }
    }

    /** Server mode: the next register or heartbeat answer asks the agent to fetch this policy. */
    public void pushPolicy(byte[] policyXml) {
        policy = policyXml;
    }

    /**
     * The first call of the rpc ("register", "heartbeat", "modification", "admin channel", "fetch config") or
     * report type ("AttackWarning", "Data") received and not yet taken, waiting up to 30 s.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T extends Message> T await(String rpc) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        for (long left = 30000; left > 0; left = end - System.currentTimeMillis()) {
            for (Iterator<Map.Entry<String, Message>> i = calls.iterator(); i.hasNext(); ) {
                Map.Entry<String, Message> call = i.next();
                if (call.getKey().equals(rpc)) {
                    i.remove();
                    return (T) call.getValue();
                }
            }
            wait(left);
        }
        return null;
    }

    private synchronized void record(String rpc, Agent agent, int pid, Message call) {
        System.out.println("[rapt-server stand-in] " + rpc + ": agent " + agent.getName() + ", pid " + pid
                + ", status " + agent.getStatus());
        calls.add(new AbstractMap.SimpleEntry<>(rpc, call));
        notifyAll();
    }

    private synchronized void record(Report report) {
        String rule = "";
        if (report.getType() == ReportType.AttackWarning) {
            try {
                rule = ", rule " + report.getContext().unpack(AttackWarning.class).getRuleId();
            } catch (Exception e) {
                rule = ", unreadable attack: " + e;
            }
        }
        System.out.println("[rapt-server stand-in] report: agent " + report.getAgentName() + ", pid "
                + report.getAppPid() + ", type " + report.getType() + rule);
        calls.add(new AbstractMap.SimpleEntry<>(report.getType().name(), report));
        notifyAll();
    }

    private static Agent agent(String name) {
        return Agent.newBuilder().setName(name).setStatus("-").build();
    }

    private Response ok() {
        Response.Builder response = Response.newBuilder().setStatus(200).setMsg("ok");
        if (policy != null) {
            response.setFallback(FallbackOptions.newBuilder().setAction("FetchConfig"));
        }
        return response.build();
    }

    /** Like a real server, it does not know an agent that has not registered with this instance. */
    private Response heartbeat(int pid) {
        return registered.contains(pid) ? ok() : Response.newBuilder().setStatus(404).setMsg("agent not exists").build();
    }

    private static <T> void reply(StreamObserver<T> observer, T value) {
        observer.onNext(value);
        observer.onCompleted();
    }

    /** A command addressed to one agent, signed over its bytes with an empty sign. */
    private static ControlAgentMessage signed(ControlAgentMessage.Builder message) {
        try {
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initSign(keyPair.getPrivate());
            signature.update(message.setSign("").build().toByteArray());
            return message.setSign(Hex.toHexString(signature.sign())).build();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static ControlAgentMessage.Builder to(int pid, String nodeSn, ACTION action) {
        return ControlAgentMessage.newBuilder().setAgentName("rasp").setAppPid(pid).setNodeSn(nodeSn).setAction(action);
    }

    private static synchronized void writeCertificate() throws Exception {
        if (keyPair != null) {
            return;
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        keyPair = generator.generateKeyPair();
        X509V1CertificateGenerator certificate = new X509V1CertificateGenerator();
        X500Principal name = new X500Principal("CN=rapt-server stand-in");
        certificate.setSerialNumber(BigInteger.ONE);
        certificate.setIssuerDN(name);
        certificate.setSubjectDN(name);
        certificate.setNotBefore(new Date(System.currentTimeMillis() - 60000));
        certificate.setNotAfter(new Date(System.currentTimeMillis() + 86400000L * 365));
        certificate.setPublicKey(keyPair.getPublic());
        certificate.setSignatureAlgorithm("SHA256withECDSA");
        File classPathRoot = new File(RaptServerStandIn.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        File pem = new File(classPathRoot, "rapt-server-signing_daily.pem");
        try (PemWriter writer = new PemWriter(new FileWriter(pem))) {
            writer.writeObject(new PemObject("CERTIFICATE", certificate.generate(keyPair.getPrivate()).getEncoded()));
        }
        System.out.println("[rapt-server stand-in] certificate: " + pem);
    }

    private class Daemon extends RaptDaemonServiceGrpc.RaptDaemonServiceImplBase {
        @Override
        public void agentRegister(AgentRegister request, StreamObserver<Response> observer) {
            record("register", request.getAgent(), request.getApplication().getPid(), request);
            registered.add(request.getApplication().getPid());
            reply(observer, ok());
        }

        @Override
        public void agentHeartbeat(AgentHeartbeat request, StreamObserver<Response> observer) {
            record("heartbeat", agent(request.getAgentName()), request.getAppPid(), request);
            reply(observer, heartbeat(request.getAppPid()));
        }

        @Override
        public void agentModifyNotice(AgentModified request, StreamObserver<Response> observer) {
            record("modification", request.getAgent(), request.getAppPid(), request);
            reply(observer, ok());
        }

        @Override
        public void agentRegisterOnAdminChannel(AgentRegister request, StreamObserver<ControlAgentMessage> observer) {
            adminChannels.add(action -> observer.onNext(
                    signed(to(request.getApplication().getPid(), request.getNode().getSn(), action))));
            record("admin channel", request.getAgent(), request.getApplication().getPid(), request);
        }

        @Override
        public void sendReport(Report request, StreamObserver<Response> observer) {
            record(request);
            reply(observer, ok());
        }
    }

    private class RaptServer extends RaptServerServiceGrpc.RaptServerServiceImplBase {
        @Override
        public void batchAgentRegister(DaemonAgentRegister request, StreamObserver<Response> observer) {
            record("register", request.getAgents(0), request.getApplication().getPid(), request);
            registered.add(request.getApplication().getPid());
            reply(observer, ok());
        }

        @Override
        public void daemonHeartbeat(DaemonHeartbeat request, StreamObserver<Response> observer) {
            AgentHeartbeat heartbeat = request.getHaertbeats(0);
            record("heartbeat", agent(heartbeat.getAgentName()), heartbeat.getAppPid(), request);
            reply(observer, heartbeat(heartbeat.getAppPid()));
        }

        @Override
        public void batchAgentModify(DaemonAgentModified request, StreamObserver<Response> observer) {
            record("modification", request.getAgents(0), request.getAppPid(), request);
            reply(observer, ok());
        }

        @Override
        public void batchSendReport(DaemonAgentReport request, StreamObserver<Response> observer) {
            request.getReportsList().forEach(RaptServerStandIn.this::record);
            reply(observer, ok());
        }

        @Override
        public StreamObserver<DaemonAgentRegister> daemonRegisterOnAdminChannel(StreamObserver<ControlMessage> observer) {
            return new StreamObserver<DaemonAgentRegister>() {
                @Override
                public void onNext(DaemonAgentRegister request) {
                    adminChannels.add(action -> observer.onNext(ControlMessage.newBuilder().addControlAgentMsg(
                            signed(to(request.getApplication().getPid(), request.getNode().getSn(), action))).build()));
                    record("admin channel", request.getAgents(0), request.getApplication().getPid(), request);
                }

                @Override
                public void onError(Throwable t) {
                }

                @Override
                public void onCompleted() {
                    observer.onCompleted();
                }
            };
        }

        @Override
        public void daemonFetchConfig(DaemonAgentRegister request, StreamObserver<ControlMessage> observer) {
            record("fetch config", request.getAgents(0), request.getApplication().getPid(), request);
            byte[] content = policy;
            policy = null;
            ControlAgentMessage.Builder message = to(request.getApplication().getPid(), request.getNode().getSn(),
                    ACTION.POLICY_UPDATE);
            if (content != null) {
                message.setPolicy(Policy.newBuilder().setContent(ByteString.copyFrom(content)));
            }
            reply(observer, ControlMessage.newBuilder().addControlAgentMsg(message).build());
        }
    }

    /** Port as the first argument (default 59000); then reads break, resume, policy FILE or quit lines. */
    public static void main(String[] args) throws Exception {
        RaptServerStandIn standIn = new RaptServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 59000);
        System.out.println("[rapt-server stand-in] listening on 127.0.0.1:" + standIn.getPort()
                + "; type: break | resume | policy FILE | quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            String[] words = line.trim().split("\\s+", 2);
            if (words[0].equals("break")) {
                standIn.command(ACTION.CIRCUIT_BREAK);
            } else if (words[0].equals("resume")) {
                standIn.command(ACTION.RESUME);
            } else if (words[0].equals("policy") && words.length > 1) {
                standIn.pushPolicy(Files.readAllBytes(Paths.get(words[1])));
            }
        }
        standIn.stop();
    }
}
