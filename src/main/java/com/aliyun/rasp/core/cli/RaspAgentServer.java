package com.aliyun.rasp.core.cli;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rapt.commons.rpc.ResponseOuterClass;
import com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass;
import com.aliyun.rapt.commons.rpc.services.RaptAgentServiceGrpc;
import com.aliyun.rasp.core.RaspConstants;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import io.grpc.Server;
import io.grpc.Status;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

/**
 * The gRPC server receiving control messages for the agent.
 */
public class RaspAgentServer {
    private static final Logger logger = SecurityLogManager.getLogger(RaspConstants.AGENT_NAME);

    private Server server;
    private final int port;
    private final CommandLineInterface commandLineInterface;

    /**
     * Construct the server which bind to port 12315 of the loopback address as default.
     */
    public RaspAgentServer() {
        // Binds to port 12315 on loopback.
        this(RaspConstants.SERVER_PORT);
    }

    /**
     * Construct the server with the port binding.
     * @param port  the port bind to.
     */
    public RaspAgentServer(int port) {
        this.port = port;
        this.commandLineInterface = new CommandLineInterface();
        // CommandRegister is abstract, so an empty anonymous subclass is used to register the
        // default processors.
        new CommandRegister() { }.register(commandLineInterface);
    }

    /**
     * Start the port binding.
     *
     * @throws IOException if unable to bind
     */
    public void start() throws IOException {
        // The control port takes plaintext calls with no caller check, so only this host may reach it.
        server = NettyServerBuilder.forAddress(new InetSocketAddress(InetAddress.getLoopbackAddress(), port))
                .addService(new RaptAgentServiceImpl(commandLineInterface))
                .build()
                .start();
        logger.info("Server started, listening on " + port);
        // The hook stops the server when the JVM exits, waiting up to 30 seconds.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                logger.warn("*** shutting down gRPC server since JVM is shutting down");
                try {
                    RaspAgentServer.this.stop();
                } catch (InterruptedException e) {
                    // A thread's run cannot rethrow the checked exception, so it is only printed.
                    e.printStackTrace(System.err);
                }
                logger.warn("*** server shut down");
            }
        });
    }

    /**
     * Stop serving requests and shutdown resources.
     * @throws InterruptedException if shutdown was interrupted.
     */
    public void stop() throws InterruptedException {
        // Null before start, so stopping an unstarted server does nothing.
        if (server != null) {
            // shutdown lets in-flight calls continue; after 30 seconds this returns even if they
            // are still running.
            server.shutdown().awaitTermination(30, TimeUnit.SECONDS);
        }
    }

    /**
     * Await termination on the main thread since the grpc library uses daemon threads.
     * @throws InterruptedException if waiting was interrupted.
     */
    public void blockUntilShutdown() throws InterruptedException {
        // Returns at once if start was never called.
        if (server != null) {
            server.awaitTermination();
        }
    }


    static class RaptAgentServiceImpl extends RaptAgentServiceGrpc.RaptAgentServiceImplBase {
        private final CommandLineInterface commandLineInterface;

        public RaptAgentServiceImpl(CommandLineInterface commandLineInterface) {
            this.commandLineInterface = commandLineInterface;
        }

        @Override
        public void controlAgent(ControlMessageOuterClass.ControlMessage request, StreamObserver<ResponseOuterClass.Response> responseObserver){
            try{
                //first parse request to command, then process it.
                for (ControlMessageOuterClass.ControlAgentMessage controlAgentMessage : request.getControlAgentMsgList()) {

                    //parse request
                    Command command = CommandFactory.createCommand(controlAgentMessage);

                    //process command.
                    if (command != null) {
                        // Each message gets a fresh ProcessContext.
                        commandLineInterface.process(new ProcessContext(),command);
                    }else {
                        // Unsupported actions are skipped and the reply still reports success.
                        logger.warn("");
                    }
                }

                //reply with response.
                ResponseOuterClass.Response reply = ResponseOuterClass.Response.newBuilder()
                        .setStatus(200)
                        .setSign("test")
                        .setMsg("Success").build();
                //if success, send the response via responseObserver.
                responseObserver.onNext(reply);
                // The reply is sent only after every message in the request has been processed.
                responseObserver.onCompleted();
            }catch (Exception ex) {
                // An exception stops the remaining messages; commands already processed stay
                // applied and the caller gets INTERNAL.
                responseObserver.onError(
                        Status.INTERNAL.withDescription("Failed to handle ")
                                .withCause(ex)
                                .asRuntimeException());
            }
        }

    }

    /**
     * Main launches the server from the command line.
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        final RaspAgentServer server = new RaspAgentServer();
        server.start();
        // Blocks here because gRPC runs on daemon threads and main would otherwise exit.
        server.blockUntilShutdown();
    }

}
