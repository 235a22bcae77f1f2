/*
 * Tests GrpcRaptServerProxy in two situations. In the first, a server interceptor checks that the
 * admin-channel stream is opened with no deadline. In the second, BatchSendReportTask answers a
 * report that its full queue turns away, completes that call, and can still run to the end
 * afterwards.
 */
package com.aliyun.rapt.commons.communication.grpc.proxy;

import com.aliyun.rapt.commons.communication.grpc.tasks.v2.BatchSendReportTask;
import com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister;
import com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlAgentMessage;
import com.aliyun.rapt.commons.rpc.model.ReportOuterClass.Report;
import com.aliyun.rapt.commons.rpc.services.RaptServerServiceGrpc;

import io.grpc.Context;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Metadata;
import io.grpc.Server;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class GrpcRaptServerProxyTest {

    @Test
    public void adminStreamHasNoDeadline() throws Exception {
        final BlockingQueue<Boolean> withoutDeadline = new LinkedBlockingQueue<Boolean>();
        // Records, for each incoming call, whether the server-side gRPC Context has no deadline. A
        // deadline set by the client is carried to the server and would show up here.
        ServerInterceptor recorder = new ServerInterceptor() {
            @Override
            public <Q, A> ServerCall.Listener<Q> interceptCall(ServerCall<Q, A> call, Metadata headers,
                                                              ServerCallHandler<Q, A> next) {
                withoutDeadline.add(Context.current().getDeadline() == null);
                return next.startCall(call, headers);
            }
        };
        // Port 0 picks a free port. The service overrides no method, so calls end as
        // unimplemented, but the interceptor still runs first.
        Server server = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", 0))
                .addService(ServerInterceptors.intercept(new RaptServerServiceGrpc.RaptServerServiceImplBase() { }, recorder))
                .build().start();
        ManagedChannel channel = ManagedChannelBuilder.forAddress("127.0.0.1", server.getPort()).usePlaintext().build();
        try {
            new GrpcRaptServerProxy(channel).registerOnAdminChannel(AgentRegister.getDefaultInstance(),
                    new StreamObserver<ControlAgentMessage>() {
                        @Override
                        public void onNext(ControlAgentMessage value) {
                        }

                        @Override
                        public void onError(Throwable t) {
                        }

                        @Override
                        public void onCompleted() {
                        }
                    });
            // Waits up to 30 s for the first call; TRUE means that call carried no deadline.
            assertEquals(Boolean.TRUE, withoutDeadline.poll(30, TimeUnit.SECONDS));
        } finally {
            channel.shutdownNow();
            server.shutdownNow();
        }
    }

    @Test
    public void reportTurnedAwayByAFullQueueIsCompletedAndFreesTheQueue() throws Exception {
        // Nothing needs to listen at port 1: the reports never have to reach a server, since the
        // test only drives the queue.
        ManagedChannel channel = ManagedChannelBuilder.forAddress("127.0.0.1", 1).usePlaintext().build();
        BatchSendReportTask task = new BatchSendReportTask(new GrpcRaptServerProxy(channel));
        final List<String> events = new CopyOnWriteArrayList<String>();
        // Records every callback. The third event's onNext throws, mimicking a call the client has
        // already cancelled.
        StreamObserver<Response> caller = new StreamObserver<Response>() {
            @Override
            public void onNext(Response value) {
                events.add("next " + value.getStatus());
                if (events.size() > 2) {
                    throw new IllegalStateException("call already cancelled");
                }
            }

            @Override
            public void onError(Throwable t) {
                events.add("error");
            }

            @Override
            public void onCompleted() {
                events.add("completed");
            }
        };
        try {
            // The test expects the first 1000 reports to be held without any callback. Only the
            // 1001st is refused, answered with status 501 and then completed.
            for (int i = 0; i < 1001; i++) {
                task.sendReportLater(Report.getDefaultInstance(), caller);
            }
            assertEquals(Arrays.asList("next 501", "completed"), events);
            try {
                // This extra report is refused too. Its onNext is the third event, so the caller
                // throws, and the exception may come back out of sendReportLater.
                task.sendReportLater(Report.getDefaultInstance(), caller);
            } catch (IllegalStateException cancelled) {
                // the caller's own failure reaches it
            }
            // Running the task on its own thread must finish within 10 s despite the refused
            // calls; a thread still alive after join fails the test.
            Thread batch = new Thread(task);
            batch.start();
            batch.join(10000);
            assertFalse(batch.isAlive());
        } finally {
            channel.shutdownNow();
        }
    }
}
