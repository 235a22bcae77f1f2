package com.aliyun.rasp.core.probe.listener;

import com.alibaba.jvm.sandbox.api.resource.ModuleEventWatcher;
import com.alibaba.jvm.sandbox.api.watcher.OnceEventWatchContext;
import com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response;
import com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlAgentMessage;
import com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlMessage;
import com.aliyun.rapt.commons.rpc.services.RaptAgentServiceGrpc;
import com.aliyun.rasp.agent.Request;
import com.aliyun.rasp.agent.hsf.HsfRequest;
import com.aliyun.rasp.core.context.RaspScopeContext;
import com.aliyun.rasp.core.context.RequestContainer;
import com.aliyun.rasp.core.context.eventwatcher.EventWatchers;
import com.aliyun.rasp.core.probe.ProbeBuilderHelper;
import com.aliyun.rasp.core.probe.ProbeListener;
import com.aliyun.rasp.core.probe.Probes;
import com.aliyun.rasp.core.transformer.AutoTransformerRegistrar;
import com.aliyun.rasp.core.transformer.TransformationService;
import io.grpc.ForwardingServerCallListener.SimpleForwardingServerCallListener;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Metadata;
import io.grpc.Server;
import io.grpc.ServerBuilder;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.stub.StreamObserver;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GrpcSourceTest {

    /** A host stand-in watching the one probe of this boot probe signature, as the module watches its probes. */
    public static ModuleEventWatcher watch(String signature, ProbeListener listener) {
        // Registers the transformers into the shared TransformationService before it transforms
        // the probe below.
        new AutoTransformerRegistrar().registerTransformers(TransformationService.instance);
        ModuleEventWatcher host = new ModuleEventWatcher();
        OnceEventWatchContext context = new OnceEventWatchContext(host);
        // The single probe is wrapped in a Probes set and transformed into the watch context,
        // which host.watch then applies.
        TransformationService.instance.transform(Probes.builder().probe(ProbeBuilderHelper.fromSignature(signature, listener)
                .toProbe()).build(), EventWatchers.class, context);
        host.watch(context);
        return host;
    }

    /** A unary call on a real gRPC server, its listener's onHalfClose passed through the host with the boot probe. */
    @Test
    public void unaryCallIsRecordedWithItsMessage() throws Throwable {
        ModuleEventWatcher host = watch("io.grpc.stub.ServerCalls$UnaryServerCallHandler$UnaryServerCallListener:onHalfClose():I",
                new GrpcSource());
        AtomicReference<Request> seen = new AtomicReference<>();
        RaptAgentServiceGrpc.RaptAgentServiceImplBase service = new RaptAgentServiceGrpc.RaptAgentServiceImplBase() {
            @Override
            public void controlAgent(ControlMessage request, StreamObserver<Response> observer) {
                // Read on the call's thread while onHalfClose is running, so it sees what
                // GrpcSource set for this call.
                seen.set(RequestContainer.getRequest());
                observer.onNext(Response.getDefaultInstance());
                observer.onCompleted();
            }
        };
        ServerInterceptor viaHost = new ServerInterceptor() {
            @Override
            public <Q, R> ServerCall.Listener<Q> interceptCall(ServerCall<Q, R> call, Metadata headers, ServerCallHandler<Q, R> next) {
                // Wraps the real listener; only onHalfClose is redirected, and all other events
                // pass straight through.
                ServerCall.Listener<Q> listener = next.startCall(call, headers);
                return new SimpleForwardingServerCallListener<Q>(listener) {
                    @Override
                    public void onHalfClose() {
                        // gRPC's shared executor threads may have been made inside an earlier test's listener
                        // and inherited its in-agent flag, which makes the module ignore their calls.
                        RaspScopeContext.INSTANCE.exitRaspScope();
                        try {
                            // The watcher gets the wrapped listener's own onHalfClose method and
                            // instance, so the probe on UnaryServerCallListener matches; the real
                            // call runs as the supplied body.
                            host.invoke(listener.getClass().getMethod("onHalfClose"), listener, new Object[0], () -> {
                                listener.onHalfClose();
                                return null;
                            });
                        } catch (Throwable t) {
                            // onHalfClose cannot declare a checked throwable, so any failure is
                            // rethrown as an AssertionError.
                            throw new AssertionError(t);
                        }
                    }
                };
            }
        };
        // Port 0 lets the server choose a free port, which getPort reads back.
        Server server = ServerBuilder.forPort(0).addService(ServerInterceptors.intercept(service, viaHost)).build().start();
        ManagedChannel channel = ManagedChannelBuilder.forAddress("127.0.0.1", server.getPort()).usePlaintext().build();
        try {
            // from-client is set in the message so it can be found in the recorded arguments.
            RaptAgentServiceGrpc.newBlockingStub(channel).controlAgent(ControlMessage.newBuilder()
                    .addControlAgentMsg(ControlAgentMessage.newBuilder().setAgentName("from-client")).build());
        } finally {
            channel.shutdownNow();
            server.shutdownNow();
        }
        // The AtomicReference carries the request from the server thread to this one.
        HsfRequest request = (HsfRequest) seen.get();
        assertEquals(RaptAgentServiceGrpc.getControlAgentMethod().getFullMethodName(), request.getMethodName());
        assertTrue(request.getPeerIP(), request.getPeerIP().contains("127.0.0.1"));
        assertTrue(request.getMethodArgs().get(0), request.getMethodArgs().get(0).contains("from-client"));
    }
}
