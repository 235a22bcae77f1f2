/*
 * Describes one gRPC service, named by SERVICE_NAME, with seven remote calls: six unary calls and
 * one bidirectional stream, DaemonRegisterOnAdminChannel. Each call's MethodDescriptor is built on
 * first use and cached in a volatile static field behind double-checked locking on the class
 * monitor. getServiceDescriptor and the server binding read those same cached descriptors. Clients
 * pick an async, blocking or future stub, and each stub opens calls on a Channel with these
 * descriptors; the blocking and future stubs expose only the six unary calls. Servers subclass
 * RaptServerServiceImplBase, and bindService routes each incoming call through MethodHandlers,
 * which dispatches on an integer method id.
 */
package com.aliyun.rapt.commons.rpc.services;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncBidiStreamingCall;
import static io.grpc.stub.ClientCalls.asyncUnaryCall;
import static io.grpc.stub.ClientCalls.blockingUnaryCall;
import static io.grpc.stub.ClientCalls.futureUnaryCall;
import static io.grpc.stub.ServerCalls.asyncBidiStreamingCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

import com.aliyun.rapt.commons.rpc.ResponseOuterClass;
import com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass;
import com.aliyun.rapt.commons.rpc.comm.daemon.DaemonAgentModifiedOuterClass;
import com.aliyun.rapt.commons.rpc.comm.daemon.DaemonAgentRegisterOuterClass;
import com.aliyun.rapt.commons.rpc.comm.daemon.DaemonAgentReportOuterClass;
import com.aliyun.rapt.commons.rpc.comm.daemon.DeamonHeartbeat;
import com.aliyun.rapt.commons.rpc.comm.daemon.DeamonRegister;

import io.grpc.protobuf.ProtoUtils;
import io.grpc.stub.annotations.GrpcGenerated;
import io.grpc.stub.annotations.RpcMethod;

/**
 * <pre>
 **
 * Rapt服务端的Grpc服务。
 * </pre>
 */
@GrpcGenerated
public final class RaptServerServiceGrpc {

  /**
   * The private constructor stops anyone creating an instance; every member is static or a nested
   * type.
   */
  private RaptServerServiceGrpc() {}

  public static final String SERVICE_NAME = "com.aliyun.rapt.commons.rpc.services.RaptServerService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<DeamonRegister.DaemonRegister,
      ResponseOuterClass.Response> getDaemonRegisterMethod;

  /**
   * Returns the unary descriptor for DaemonRegister and builds it on first call. The request and
   * response marshallers come from each message type's default instance, which protobuf uses to
   * parse bytes into that type. The schema supplier later resolves this method by the name
   * "DaemonRegister" in the protobuf file, so that string must match the proto method name.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "DaemonRegister",
      requestType = DeamonRegister.DaemonRegister.class,
      responseType = ResponseOuterClass.Response.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<DeamonRegister.DaemonRegister,
      ResponseOuterClass.Response> getDaemonRegisterMethod() {
    // Copies the volatile field into a local, so the common path where the descriptor is already
    // built reads the volatile field only once.
    io.grpc.MethodDescriptor<DeamonRegister.DaemonRegister, ResponseOuterClass.Response> getDaemonRegisterMethod;
    // First check, without a lock; once the descriptor exists, callers never take the monitor.
    if ((getDaemonRegisterMethod = RaptServerServiceGrpc.getDaemonRegisterMethod) == null) {
      // Every descriptor getter and getServiceDescriptor lock the same class monitor.
      // Initialisation is serialised across all of them, and a nested call from
      // getServiceDescriptor re-enters the lock without blocking.
      synchronized (RaptServerServiceGrpc.class) {
        // Checks again under the lock because another thread may have built and stored the
        // descriptor between the first check and taking the lock; without this, two different
        // descriptor objects could be handed out.
        if ((getDaemonRegisterMethod = RaptServerServiceGrpc.getDaemonRegisterMethod) == null) {
          // The descriptor is fully built before the volatile write. Any thread that later sees a
          // non-null field also sees a complete descriptor.
          RaptServerServiceGrpc.getDaemonRegisterMethod = getDaemonRegisterMethod = 
              io.grpc.MethodDescriptor.<DeamonRegister.DaemonRegister, ResponseOuterClass.Response>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "com.aliyun.rapt.commons.rpc.services.RaptServerService", "DaemonRegister"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  DeamonRegister.DaemonRegister.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  ResponseOuterClass.Response.getDefaultInstance()))
              .setSchemaDescriptor(new RaptServerServiceMethodDescriptorSupplier("DaemonRegister"))
              .build();
        }
      }
    }
    // Returns the local instead of reading the volatile field again.
    return getDaemonRegisterMethod;
  }

  /**
   * Cache for the DaemonHeartbeat descriptor; it stays null until the first getter call and is
   * written only under the class lock.
   */
  private static volatile io.grpc.MethodDescriptor<DeamonHeartbeat.DaemonHeartbeat,
      ResponseOuterClass.Response> getDaemonHeartbeatMethod;

  /**
   * Same lazy pattern as the register getter: a unary call that takes a DaemonHeartbeat and
   * returns a Response. It is resolved by the name "DaemonHeartbeat" in the proto schema.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "DaemonHeartbeat",
      requestType = DeamonHeartbeat.DaemonHeartbeat.class,
      responseType = ResponseOuterClass.Response.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<DeamonHeartbeat.DaemonHeartbeat,
      ResponseOuterClass.Response> getDaemonHeartbeatMethod() {
    io.grpc.MethodDescriptor<DeamonHeartbeat.DaemonHeartbeat, ResponseOuterClass.Response> getDaemonHeartbeatMethod;
    if ((getDaemonHeartbeatMethod = RaptServerServiceGrpc.getDaemonHeartbeatMethod) == null) {
      synchronized (RaptServerServiceGrpc.class) {
        if ((getDaemonHeartbeatMethod = RaptServerServiceGrpc.getDaemonHeartbeatMethod) == null) {
          RaptServerServiceGrpc.getDaemonHeartbeatMethod = getDaemonHeartbeatMethod = 
              io.grpc.MethodDescriptor.<DeamonHeartbeat.DaemonHeartbeat, ResponseOuterClass.Response>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "com.aliyun.rapt.commons.rpc.services.RaptServerService", "DaemonHeartbeat"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  DeamonHeartbeat.DaemonHeartbeat.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  ResponseOuterClass.Response.getDefaultInstance()))
              .setSchemaDescriptor(new RaptServerServiceMethodDescriptorSupplier("DaemonHeartbeat"))
              .build();
        }
      }
    }
    return getDaemonHeartbeatMethod;
  }

  /**
   * Cache for the BatchAgentRegister descriptor. Its request type, DaemonAgentRegister, is also
   * the request type of the admin-channel stream and of DaemonFetchConfig.
   */
  private static volatile io.grpc.MethodDescriptor<DaemonAgentRegisterOuterClass.DaemonAgentRegister,
      ResponseOuterClass.Response> getBatchAgentRegisterMethod;

  /**
   * Builds the unary BatchAgentRegister descriptor: one DaemonAgentRegister message in, one
   * Response out. Full method name and schema name must stay in step with the proto.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "BatchAgentRegister",
      requestType = DaemonAgentRegisterOuterClass.DaemonAgentRegister.class,
      responseType = ResponseOuterClass.Response.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<DaemonAgentRegisterOuterClass.DaemonAgentRegister,
      ResponseOuterClass.Response> getBatchAgentRegisterMethod() {
    io.grpc.MethodDescriptor<DaemonAgentRegisterOuterClass.DaemonAgentRegister, ResponseOuterClass.Response> getBatchAgentRegisterMethod;
    if ((getBatchAgentRegisterMethod = RaptServerServiceGrpc.getBatchAgentRegisterMethod) == null) {
      synchronized (RaptServerServiceGrpc.class) {
        if ((getBatchAgentRegisterMethod = RaptServerServiceGrpc.getBatchAgentRegisterMethod) == null) {
          RaptServerServiceGrpc.getBatchAgentRegisterMethod = getBatchAgentRegisterMethod = 
              io.grpc.MethodDescriptor.<DaemonAgentRegisterOuterClass.DaemonAgentRegister, ResponseOuterClass.Response>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "com.aliyun.rapt.commons.rpc.services.RaptServerService", "BatchAgentRegister"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  DaemonAgentRegisterOuterClass.DaemonAgentRegister.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  ResponseOuterClass.Response.getDefaultInstance()))
              .setSchemaDescriptor(new RaptServerServiceMethodDescriptorSupplier("BatchAgentRegister"))
              .build();
        }
      }
    }
    return getBatchAgentRegisterMethod;
  }

  /**
   * Cache for the BatchAgentModify descriptor, filled lazily under the class lock.
   */
  private static volatile io.grpc.MethodDescriptor<DaemonAgentModifiedOuterClass.DaemonAgentModified,
      ResponseOuterClass.Response> getBatchAgentModifyMethod;

  /**
   * Builds the unary BatchAgentModify descriptor, which carries a DaemonAgentModified request and
   * a Response reply.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "BatchAgentModify",
      requestType = DaemonAgentModifiedOuterClass.DaemonAgentModified.class,
      responseType = ResponseOuterClass.Response.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<DaemonAgentModifiedOuterClass.DaemonAgentModified,
      ResponseOuterClass.Response> getBatchAgentModifyMethod() {
    io.grpc.MethodDescriptor<DaemonAgentModifiedOuterClass.DaemonAgentModified, ResponseOuterClass.Response> getBatchAgentModifyMethod;
    if ((getBatchAgentModifyMethod = RaptServerServiceGrpc.getBatchAgentModifyMethod) == null) {
      synchronized (RaptServerServiceGrpc.class) {
        if ((getBatchAgentModifyMethod = RaptServerServiceGrpc.getBatchAgentModifyMethod) == null) {
          RaptServerServiceGrpc.getBatchAgentModifyMethod = getBatchAgentModifyMethod = 
              io.grpc.MethodDescriptor.<DaemonAgentModifiedOuterClass.DaemonAgentModified, ResponseOuterClass.Response>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "com.aliyun.rapt.commons.rpc.services.RaptServerService", "BatchAgentModify"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  DaemonAgentModifiedOuterClass.DaemonAgentModified.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  ResponseOuterClass.Response.getDefaultInstance()))
              .setSchemaDescriptor(new RaptServerServiceMethodDescriptorSupplier("BatchAgentModify"))
              .build();
        }
      }
    }
    return getBatchAgentModifyMethod;
  }

  /**
   * Cache for the BatchSendReport descriptor, filled lazily under the class lock.
   */
  private static volatile io.grpc.MethodDescriptor<DaemonAgentReportOuterClass.DaemonAgentReport,
      ResponseOuterClass.Response> getBatchSendReportMethod;

  /**
   * Builds the unary BatchSendReport descriptor, which carries a DaemonAgentReport request and a
   * Response reply.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "BatchSendReport",
      requestType = DaemonAgentReportOuterClass.DaemonAgentReport.class,
      responseType = ResponseOuterClass.Response.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<DaemonAgentReportOuterClass.DaemonAgentReport,
      ResponseOuterClass.Response> getBatchSendReportMethod() {
    io.grpc.MethodDescriptor<DaemonAgentReportOuterClass.DaemonAgentReport, ResponseOuterClass.Response> getBatchSendReportMethod;
    if ((getBatchSendReportMethod = RaptServerServiceGrpc.getBatchSendReportMethod) == null) {
      synchronized (RaptServerServiceGrpc.class) {
        if ((getBatchSendReportMethod = RaptServerServiceGrpc.getBatchSendReportMethod) == null) {
          RaptServerServiceGrpc.getBatchSendReportMethod = getBatchSendReportMethod = 
              io.grpc.MethodDescriptor.<DaemonAgentReportOuterClass.DaemonAgentReport, ResponseOuterClass.Response>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "com.aliyun.rapt.commons.rpc.services.RaptServerService", "BatchSendReport"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  DaemonAgentReportOuterClass.DaemonAgentReport.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  ResponseOuterClass.Response.getDefaultInstance()))
              .setSchemaDescriptor(new RaptServerServiceMethodDescriptorSupplier("BatchSendReport"))
              .build();
        }
      }
    }
    return getBatchSendReportMethod;
  }

  /**
   * Cache for the only streaming descriptor. Its response type is ControlMessage, not Response.
   */
  private static volatile io.grpc.MethodDescriptor<DaemonAgentRegisterOuterClass.DaemonAgentRegister,
      ControlMessageOuterClass.ControlMessage> getDaemonRegisterOnAdminChannelMethod;

  /**
   * Builds a BIDI_STREAMING descriptor: the client sends any number of DaemonAgentRegister
   * messages and the server sends any number of ControlMessage messages on one call. Because of
   * that type, only the async stub and the streaming overload of MethodHandlers.invoke use it.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "DaemonRegisterOnAdminChannel",
      requestType = DaemonAgentRegisterOuterClass.DaemonAgentRegister.class,
      responseType = ControlMessageOuterClass.ControlMessage.class,
      methodType = io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
  public static io.grpc.MethodDescriptor<DaemonAgentRegisterOuterClass.DaemonAgentRegister,
      ControlMessageOuterClass.ControlMessage> getDaemonRegisterOnAdminChannelMethod() {
    io.grpc.MethodDescriptor<DaemonAgentRegisterOuterClass.DaemonAgentRegister, ControlMessageOuterClass.ControlMessage> getDaemonRegisterOnAdminChannelMethod;
    if ((getDaemonRegisterOnAdminChannelMethod = RaptServerServiceGrpc.getDaemonRegisterOnAdminChannelMethod) == null) {
      synchronized (RaptServerServiceGrpc.class) {
        if ((getDaemonRegisterOnAdminChannelMethod = RaptServerServiceGrpc.getDaemonRegisterOnAdminChannelMethod) == null) {
          RaptServerServiceGrpc.getDaemonRegisterOnAdminChannelMethod = getDaemonRegisterOnAdminChannelMethod = 
              io.grpc.MethodDescriptor.<DaemonAgentRegisterOuterClass.DaemonAgentRegister, ControlMessageOuterClass.ControlMessage>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(generateFullMethodName(
                  "com.aliyun.rapt.commons.rpc.services.RaptServerService", "DaemonRegisterOnAdminChannel"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  DaemonAgentRegisterOuterClass.DaemonAgentRegister.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  ControlMessageOuterClass.ControlMessage.getDefaultInstance()))
              .setSchemaDescriptor(new RaptServerServiceMethodDescriptorSupplier("DaemonRegisterOnAdminChannel"))
              .build();
        }
      }
    }
    return getDaemonRegisterOnAdminChannelMethod;
  }

  /**
   * Cache for the DaemonFetchConfig descriptor, filled lazily under the class lock.
   */
  private static volatile io.grpc.MethodDescriptor<DaemonAgentRegisterOuterClass.DaemonAgentRegister,
      ControlMessageOuterClass.ControlMessage> getDaemonFetchConfigMethod;

  /**
   * Builds a unary descriptor with the same types as the admin-channel stream, DaemonAgentRegister
   * in and ControlMessage out, but exactly one message in each direction.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "DaemonFetchConfig",
      requestType = DaemonAgentRegisterOuterClass.DaemonAgentRegister.class,
      responseType = ControlMessageOuterClass.ControlMessage.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<DaemonAgentRegisterOuterClass.DaemonAgentRegister,
      ControlMessageOuterClass.ControlMessage> getDaemonFetchConfigMethod() {
    io.grpc.MethodDescriptor<DaemonAgentRegisterOuterClass.DaemonAgentRegister, ControlMessageOuterClass.ControlMessage> getDaemonFetchConfigMethod;
    if ((getDaemonFetchConfigMethod = RaptServerServiceGrpc.getDaemonFetchConfigMethod) == null) {
      synchronized (RaptServerServiceGrpc.class) {
        if ((getDaemonFetchConfigMethod = RaptServerServiceGrpc.getDaemonFetchConfigMethod) == null) {
          RaptServerServiceGrpc.getDaemonFetchConfigMethod = getDaemonFetchConfigMethod = 
              io.grpc.MethodDescriptor.<DaemonAgentRegisterOuterClass.DaemonAgentRegister, ControlMessageOuterClass.ControlMessage>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "com.aliyun.rapt.commons.rpc.services.RaptServerService", "DaemonFetchConfig"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  DaemonAgentRegisterOuterClass.DaemonAgentRegister.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  ControlMessageOuterClass.ControlMessage.getDefaultInstance()))
              .setSchemaDescriptor(new RaptServerServiceMethodDescriptorSupplier("DaemonFetchConfig"))
              .build();
        }
      }
    }
    return getDaemonFetchConfigMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static RaptServerServiceStub newStub(io.grpc.Channel channel) {
    // The factory is how AbstractStub creates the concrete stub class. newStub below passes the
    // channel and uses default CallOptions.
    io.grpc.stub.AbstractStub.StubFactory<RaptServerServiceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<RaptServerServiceStub>() {
        // Called by the stub framework with the channel and options; it simply reaches the private
        // constructor.
        @java.lang.Override
        public RaptServerServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new RaptServerServiceStub(channel, callOptions);
        }
      };
    // Returns an async stub whose calls report results through StreamObserver callbacks instead of
    // blocking the caller.
    return RaptServerServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static RaptServerServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Factory for the blocking stub, with the same construction path as the async factory.
    io.grpc.stub.AbstractStub.StubFactory<RaptServerServiceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<RaptServerServiceBlockingStub>() {
        @java.lang.Override
        public RaptServerServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new RaptServerServiceBlockingStub(channel, callOptions);
        }
      };
    // Returns a stub whose methods block the calling thread until the server replies.
    return RaptServerServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static RaptServerServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Factory for the future stub, with the same construction path as the other two.
    io.grpc.stub.AbstractStub.StubFactory<RaptServerServiceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<RaptServerServiceFutureStub>() {
        @java.lang.Override
        public RaptServerServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new RaptServerServiceFutureStub(channel, callOptions);
        }
      };
    // Returns a stub whose unary calls return a ListenableFuture right away.
    return RaptServerServiceFutureStub.newStub(factory, channel);
  }

  /**
   * <pre>
   **
   * Rapt服务端的Grpc服务。
   * </pre>
   */
  public static abstract class RaptServerServiceImplBase implements io.grpc.BindableService {

    /**
     * <pre>
     **
     * Deamon端注册.
     * </pre>
     */
    public void daemonRegister(DeamonRegister.DaemonRegister request,
        io.grpc.stub.StreamObserver<ResponseOuterClass.Response> responseObserver) {
      // The default handler fails the call with status UNIMPLEMENTED on the given observer; a
      // subclass must override this method for the RPC to do anything.
      asyncUnimplementedUnaryCall(getDaemonRegisterMethod(), responseObserver);
    }

    /**
     * <pre>
     **
     * Deamon端心跳.
     * </pre>
     */
    public void daemonHeartbeat(DeamonHeartbeat.DaemonHeartbeat request,
        io.grpc.stub.StreamObserver<ResponseOuterClass.Response> responseObserver) {
      // Fails the heartbeat call with UNIMPLEMENTED unless a subclass overrides it.
      asyncUnimplementedUnaryCall(getDaemonHeartbeatMethod(), responseObserver);
    }

    /**
     * <pre>
     **
     * 批量Agent注册.
     * </pre>
     */
    public void batchAgentRegister(DaemonAgentRegisterOuterClass.DaemonAgentRegister request,
        io.grpc.stub.StreamObserver<ResponseOuterClass.Response> responseObserver) {
      // Fails the batch agent register call with UNIMPLEMENTED unless a subclass overrides it.
      asyncUnimplementedUnaryCall(getBatchAgentRegisterMethod(), responseObserver);
    }

    /**
     * <pre>
     **
     * 批量agent修改通知。
     * </pre>
     */
    public void batchAgentModify(DaemonAgentModifiedOuterClass.DaemonAgentModified request,
        io.grpc.stub.StreamObserver<ResponseOuterClass.Response> responseObserver) {
      // Fails the batch agent modify call with UNIMPLEMENTED unless a subclass overrides it.
      asyncUnimplementedUnaryCall(getBatchAgentModifyMethod(), responseObserver);
    }

    /**
     * <pre>
     **
     * 批量上报。
     * </pre>
     */
    public void batchSendReport(DaemonAgentReportOuterClass.DaemonAgentReport request,
        io.grpc.stub.StreamObserver<ResponseOuterClass.Response> responseObserver) {
      // Fails the batch report call with UNIMPLEMENTED unless a subclass overrides it.
      asyncUnimplementedUnaryCall(getBatchSendReportMethod(), responseObserver);
    }

    /**
     * <pre>
     **
     * Daemon管理端指令通道的初始化。
     * </pre>
     */
    public io.grpc.stub.StreamObserver<DaemonAgentRegisterOuterClass.DaemonAgentRegister> daemonRegisterOnAdminChannel(
        io.grpc.stub.StreamObserver<ControlMessageOuterClass.ControlMessage> responseObserver) {
      // A stream handler returns the observer that receives the client's messages. This default
      // fails the call with UNIMPLEMENTED and returns an observer for a stream that has already
      // failed.
      return asyncUnimplementedStreamingCall(getDaemonRegisterOnAdminChannelMethod(), responseObserver);
    }

    /**
     * <pre>
     **
     * 拉取配置。
     * </pre>
     */
    public void daemonFetchConfig(DaemonAgentRegisterOuterClass.DaemonAgentRegister request,
        io.grpc.stub.StreamObserver<ControlMessageOuterClass.ControlMessage> responseObserver) {
      // Fails the config fetch call with UNIMPLEMENTED unless a subclass overrides it.
      asyncUnimplementedUnaryCall(getDaemonFetchConfigMethod(), responseObserver);
    }

    /**
     * Final, so subclasses cannot change how handlers are wired. Each descriptor is paired with a
     * MethodHandlers that holds this instance and an id, and the ServerCalls adapter is chosen
     * from the method type: asyncUnaryCall for the six unary calls, asyncBidiStreamingCall for the
     * stream. Pairing a descriptor with the wrong id makes dispatch call the wrong handler or
     * throw AssertionError.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      // The definition is checked against getServiceDescriptor when it is built, so every method
      // in that descriptor must be added here exactly once, and no others; adding an RPC means
      // adding it in both places.
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getDaemonRegisterMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                DeamonRegister.DaemonRegister,
                ResponseOuterClass.Response>(
                  this, METHODID_DAEMON_REGISTER)))
          .addMethod(
            getDaemonHeartbeatMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                DeamonHeartbeat.DaemonHeartbeat,
                ResponseOuterClass.Response>(
                  this, METHODID_DAEMON_HEARTBEAT)))
          .addMethod(
            getBatchAgentRegisterMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                DaemonAgentRegisterOuterClass.DaemonAgentRegister,
                ResponseOuterClass.Response>(
                  this, METHODID_BATCH_AGENT_REGISTER)))
          .addMethod(
            getBatchAgentModifyMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                DaemonAgentModifiedOuterClass.DaemonAgentModified,
                ResponseOuterClass.Response>(
                  this, METHODID_BATCH_AGENT_MODIFY)))
          .addMethod(
            getBatchSendReportMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                DaemonAgentReportOuterClass.DaemonAgentReport,
                ResponseOuterClass.Response>(
                  this, METHODID_BATCH_SEND_REPORT)))
          .addMethod(
            getDaemonRegisterOnAdminChannelMethod(),
            asyncBidiStreamingCall(
              new MethodHandlers<
                DaemonAgentRegisterOuterClass.DaemonAgentRegister,
                ControlMessageOuterClass.ControlMessage>(
                  this, METHODID_DAEMON_REGISTER_ON_ADMIN_CHANNEL)))
          .addMethod(
            getDaemonFetchConfigMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                DaemonAgentRegisterOuterClass.DaemonAgentRegister,
                ControlMessageOuterClass.ControlMessage>(
                  this, METHODID_DAEMON_FETCH_CONFIG)))
          .build();
    }
  }

  /**
   * <pre>
   **
   * Rapt服务端的Grpc服务。
   * </pre>
   */
  public static final class RaptServerServiceStub extends io.grpc.stub.AbstractAsyncStub<RaptServerServiceStub> {
    /**
     * Private; instances come only from the factory in newStub or from build when options change.
     */
    private RaptServerServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls build whenever a with... method derives a new stub with different call
     * options. It returns a fresh stub rather than changing this one.
     */
    @java.lang.Override
    protected RaptServerServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new RaptServerServiceStub(channel, callOptions);
    }

    /**
     * <pre>
     **
     * Deamon端注册.
     * </pre>
     */
    public void daemonRegister(DeamonRegister.DaemonRegister request,
        io.grpc.stub.StreamObserver<ResponseOuterClass.Response> responseObserver) {
      // Opens a new call with this stub's options, sends the single request and half-closes. The
      // reply or error status then arrives on responseObserver, off the caller's thread.
      asyncUnaryCall(
          getChannel().newCall(getDaemonRegisterMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     **
     * Deamon端心跳.
     * </pre>
     */
    public void daemonHeartbeat(DeamonHeartbeat.DaemonHeartbeat request,
        io.grpc.stub.StreamObserver<ResponseOuterClass.Response> responseObserver) {
      // Same async unary pattern for the heartbeat; nothing is returned, and completion is seen
      // only through the observer.
      asyncUnaryCall(
          getChannel().newCall(getDaemonHeartbeatMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     **
     * 批量Agent注册.
     * </pre>
     */
    public void batchAgentRegister(DaemonAgentRegisterOuterClass.DaemonAgentRegister request,
        io.grpc.stub.StreamObserver<ResponseOuterClass.Response> responseObserver) {
      // Async unary send of a batch agent registration; the Response or failure goes to
      // responseObserver.
      asyncUnaryCall(
          getChannel().newCall(getBatchAgentRegisterMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     **
     * 批量agent修改通知。
     * </pre>
     */
    public void batchAgentModify(DaemonAgentModifiedOuterClass.DaemonAgentModified request,
        io.grpc.stub.StreamObserver<ResponseOuterClass.Response> responseObserver) {
      // Async unary send of an agent modification notice.
      asyncUnaryCall(
          getChannel().newCall(getBatchAgentModifyMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     **
     * 批量上报。
     * </pre>
     */
    public void batchSendReport(DaemonAgentReportOuterClass.DaemonAgentReport request,
        io.grpc.stub.StreamObserver<ResponseOuterClass.Response> responseObserver) {
      // Async unary send of a batch report.
      asyncUnaryCall(
          getChannel().newCall(getBatchSendReportMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     **
     * Daemon管理端指令通道的初始化。
     * </pre>
     */
    public io.grpc.stub.StreamObserver<DaemonAgentRegisterOuterClass.DaemonAgentRegister> daemonRegisterOnAdminChannel(
        io.grpc.stub.StreamObserver<ControlMessageOuterClass.ControlMessage> responseObserver) {
      // Starts the stream and returns the observer the caller uses to send DaemonAgentRegister
      // messages. ControlMessages from the server arrive on responseObserver, and the call stays
      // open until a side completes or errors.
      return asyncBidiStreamingCall(
          getChannel().newCall(getDaemonRegisterOnAdminChannelMethod(), getCallOptions()), responseObserver);
    }

    /**
     * <pre>
     **
     * 拉取配置。
     * </pre>
     */
    public void daemonFetchConfig(DaemonAgentRegisterOuterClass.DaemonAgentRegister request,
        io.grpc.stub.StreamObserver<ControlMessageOuterClass.ControlMessage> responseObserver) {
      // Async unary config fetch; the single ControlMessage reply arrives on responseObserver.
      asyncUnaryCall(
          getChannel().newCall(getDaemonFetchConfigMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * <pre>
   **
   * Rapt服务端的Grpc服务。
   * </pre>
   */
  public static final class RaptServerServiceBlockingStub extends io.grpc.stub.AbstractBlockingStub<RaptServerServiceBlockingStub> {
    /**
     * Private; instances come only from the blocking factory or from build.
     */
    private RaptServerServiceBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Recreates the blocking stub with new options whenever a with... method is used.
     */
    @java.lang.Override
    protected RaptServerServiceBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new RaptServerServiceBlockingStub(channel, callOptions);
    }

    /**
     * <pre>
     **
     * Deamon端注册.
     * </pre>
     */
    public ResponseOuterClass.Response daemonRegister(DeamonRegister.DaemonRegister request) {
      // Waits for the reply on the calling thread and returns it. A non-OK status is thrown as a
      // StatusRuntimeException instead of being returned.
      return blockingUnaryCall(
          getChannel(), getDaemonRegisterMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     **
     * Deamon端心跳.
     * </pre>
     */
    public ResponseOuterClass.Response daemonHeartbeat(DeamonHeartbeat.DaemonHeartbeat request) {
      // Blocking heartbeat; it returns the server's Response or throws on a failed status.
      return blockingUnaryCall(
          getChannel(), getDaemonHeartbeatMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     **
     * 批量Agent注册.
     * </pre>
     */
    public ResponseOuterClass.Response batchAgentRegister(DaemonAgentRegisterOuterClass.DaemonAgentRegister request) {
      // Blocking batch agent registration; it returns the Response or throws on a failed status.
      return blockingUnaryCall(
          getChannel(), getBatchAgentRegisterMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     **
     * 批量agent修改通知。
     * </pre>
     */
    public ResponseOuterClass.Response batchAgentModify(DaemonAgentModifiedOuterClass.DaemonAgentModified request) {
      // Blocking agent modification notice; it returns the Response or throws on a failed status.
      return blockingUnaryCall(
          getChannel(), getBatchAgentModifyMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     **
     * 批量上报。
     * </pre>
     */
    public ResponseOuterClass.Response batchSendReport(DaemonAgentReportOuterClass.DaemonAgentReport request) {
      // Blocking batch report; it returns the Response or throws on a failed status.
      return blockingUnaryCall(
          getChannel(), getBatchSendReportMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     **
     * 拉取配置。
     * </pre>
     */
    public ControlMessageOuterClass.ControlMessage daemonFetchConfig(DaemonAgentRegisterOuterClass.DaemonAgentRegister request) {
      // Blocking config fetch returning one ControlMessage. The stream RPC is absent from this
      // stub because a blocking call cannot stream in both directions.
      return blockingUnaryCall(
          getChannel(), getDaemonFetchConfigMethod(), getCallOptions(), request);
    }
  }

  /**
   * <pre>
   **
   * Rapt服务端的Grpc服务。
   * </pre>
   */
  public static final class RaptServerServiceFutureStub extends io.grpc.stub.AbstractFutureStub<RaptServerServiceFutureStub> {
    /**
     * Private; instances come only from the future factory or from build.
     */
    private RaptServerServiceFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Recreates the future stub with new options whenever a with... method is used.
     */
    @java.lang.Override
    protected RaptServerServiceFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new RaptServerServiceFutureStub(channel, callOptions);
    }

    /**
     * <pre>
     **
     * Deamon端注册.
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<ResponseOuterClass.Response> daemonRegister(
        DeamonRegister.DaemonRegister request) {
      // Starts the call and returns a ListenableFuture at once. The future completes with the
      // Response, or fails with the call's status.
      return futureUnaryCall(
          getChannel().newCall(getDaemonRegisterMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     **
     * Deamon端心跳.
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<ResponseOuterClass.Response> daemonHeartbeat(
        DeamonHeartbeat.DaemonHeartbeat request) {
      // Future-style heartbeat; the caller attaches listeners or waits on the returned future.
      return futureUnaryCall(
          getChannel().newCall(getDaemonHeartbeatMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     **
     * 批量Agent注册.
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<ResponseOuterClass.Response> batchAgentRegister(
        DaemonAgentRegisterOuterClass.DaemonAgentRegister request) {
      // Future-style batch agent registration.
      return futureUnaryCall(
          getChannel().newCall(getBatchAgentRegisterMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     **
     * 批量agent修改通知。
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<ResponseOuterClass.Response> batchAgentModify(
        DaemonAgentModifiedOuterClass.DaemonAgentModified request) {
      // Future-style agent modification notice.
      return futureUnaryCall(
          getChannel().newCall(getBatchAgentModifyMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     **
     * 批量上报。
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<ResponseOuterClass.Response> batchSendReport(
        DaemonAgentReportOuterClass.DaemonAgentReport request) {
      // Future-style batch report.
      return futureUnaryCall(
          getChannel().newCall(getBatchSendReportMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     **
     * 拉取配置。
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<ControlMessageOuterClass.ControlMessage> daemonFetchConfig(
        DaemonAgentRegisterOuterClass.DaemonAgentRegister request) {
      // Future-style config fetch resolving to one ControlMessage; this stub has no streaming
      // method.
      return futureUnaryCall(
          getChannel().newCall(getDaemonFetchConfigMethod(), getCallOptions()), request);
    }
  }

  /**
   * These ids connect bindService to the switch arms in MethodHandlers. They need only be
   * distinct, which is why the stream holds 6 while DaemonFetchConfig holds 5, out of declaration
   * order.
   */
  private static final int METHODID_DAEMON_REGISTER = 0;
  private static final int METHODID_DAEMON_HEARTBEAT = 1;
  private static final int METHODID_BATCH_AGENT_REGISTER = 2;
  private static final int METHODID_BATCH_AGENT_MODIFY = 3;
  private static final int METHODID_BATCH_SEND_REPORT = 4;
  private static final int METHODID_DAEMON_FETCH_CONFIG = 5;
  private static final int METHODID_DAEMON_REGISTER_ON_ADMIN_CHANNEL = 6;

  /**
   * One handler class serves every call shape by implementing all four ServerCalls interfaces. The
   * adapter chosen in bindService decides which invoke overload runs: the unary adapter calls the
   * request-and-observer form, the bidi adapter the observer-only form.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The user's service implementation; each incoming call is forwarded to one of its overridable
     * methods.
     */
    private final RaptServerServiceImplBase serviceImpl;
    /**
     * Selects the target method in both invoke overloads; it is fixed when bindService creates the
     * handler.
     */
    private final int methodId;

    /**
     * Created once per method per bindService call, so a handler always refers to a single service
     * instance.
     */
    MethodHandlers(RaptServerServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Unary entry point. The unchecked casts hold only because bindService pairs each id with the
     * descriptor whose marshallers produce exactly these request and observer types.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The six ids registered with asyncUnaryCall each have an arm here; the stream's id is
      // handled by the other overload.
      switch (methodId) {
        case METHODID_DAEMON_REGISTER:
          serviceImpl.daemonRegister((DeamonRegister.DaemonRegister) request,
              (io.grpc.stub.StreamObserver<ResponseOuterClass.Response>) responseObserver);
          break;
        case METHODID_DAEMON_HEARTBEAT:
          serviceImpl.daemonHeartbeat((DeamonHeartbeat.DaemonHeartbeat) request,
              (io.grpc.stub.StreamObserver<ResponseOuterClass.Response>) responseObserver);
          break;
        case METHODID_BATCH_AGENT_REGISTER:
          serviceImpl.batchAgentRegister((DaemonAgentRegisterOuterClass.DaemonAgentRegister) request,
              (io.grpc.stub.StreamObserver<ResponseOuterClass.Response>) responseObserver);
          break;
        case METHODID_BATCH_AGENT_MODIFY:
          serviceImpl.batchAgentModify((DaemonAgentModifiedOuterClass.DaemonAgentModified) request,
              (io.grpc.stub.StreamObserver<ResponseOuterClass.Response>) responseObserver);
          break;
        case METHODID_BATCH_SEND_REPORT:
          serviceImpl.batchSendReport((DaemonAgentReportOuterClass.DaemonAgentReport) request,
              (io.grpc.stub.StreamObserver<ResponseOuterClass.Response>) responseObserver);
          break;
        case METHODID_DAEMON_FETCH_CONFIG:
          serviceImpl.daemonFetchConfig((DaemonAgentRegisterOuterClass.DaemonAgentRegister) request,
              (io.grpc.stub.StreamObserver<ControlMessageOuterClass.ControlMessage>) responseObserver);
          break;
        // Reached only if an id is bound with the wrong adapter, for example the stream's id 6, or
        // is missing from this switch; it fails loudly instead of dropping the call.
        default:
          throw new AssertionError();
      }
    }

    /**
     * Streaming entry point, used only by the bidi adapter. It returns the observer that will
     * receive the client's messages.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        // The only streaming id. The service's returned request observer is cast to the generic
        // Req type that the adapter expects.
        case METHODID_DAEMON_REGISTER_ON_ADMIN_CHANNEL:
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.daemonRegisterOnAdminChannel(
              (io.grpc.stub.StreamObserver<ControlMessageOuterClass.ControlMessage>) responseObserver);
        // Any unary id arriving here means it was bound to a streaming adapter, so it throws
        // AssertionError.
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Supplies protobuf schema descriptors for the service, so tools that read the gRPC descriptors
   * can reach the matching proto definitions.
   */
  private static abstract class RaptServerServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    RaptServerServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      // Returns the protobuf file descriptor that Server exposes, which must declare the
      // RaptServerService service.
      return Server.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      // Finds the service in that file by its simple name. Protobuf returns null when no service
      // has that name, so the string must match the proto.
      return getFileDescriptor().findServiceByName("RaptServerService");
    }
  }

  /**
   * Adds nothing to the base class; it is attached to the whole ServiceDescriptor, while
   * method-level descriptors use the subclass below.
   */
  private static final class RaptServerServiceFileDescriptorSupplier
      extends RaptServerServiceBaseDescriptorSupplier {
    RaptServerServiceFileDescriptorSupplier() {}
  }

  /**
   * Attached to each MethodDescriptor and resolves that single RPC's protobuf method descriptor by
   * name.
   */
  private static final class RaptServerServiceMethodDescriptorSupplier
      extends RaptServerServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    /**
     * Set to the simple method name passed by each descriptor getter, for example
     * "DaemonFetchConfig".
     */
    private final String methodName;

    RaptServerServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // Looks up the method lazily each time it is asked; protobuf returns null if the proto has
      // no method with this name.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Cache for the service-level descriptor, built once and published by the volatile write in
   * getServiceDescriptor.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Lists all seven method descriptors under SERVICE_NAME. bindService builds its
   * ServerServiceDefinition against it, so a method missing from this list cannot be bound.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    // Reads the volatile field once into a local for the unlocked fast path.
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (RaptServerServiceGrpc.class) {
        // Reads the field again under the lock in case another thread built the descriptor while
        // this one waited.
        result = serviceDescriptor;
        if (result == null) {
          // Calls each method getter while holding the class monitor; they lock the same monitor,
          // which Java lets this thread re-enter, so the nested calls do not deadlock.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new RaptServerServiceFileDescriptorSupplier())
              .addMethod(getDaemonRegisterMethod())
              .addMethod(getDaemonHeartbeatMethod())
              .addMethod(getBatchAgentRegisterMethod())
              .addMethod(getBatchAgentModifyMethod())
              .addMethod(getBatchSendReportMethod())
              .addMethod(getDaemonRegisterOnAdminChannelMethod())
              .addMethod(getDaemonFetchConfigMethod())
              .build();
        }
      }
    }
    // Returns the cached or newly built descriptor; every caller sees the same instance.
    return result;
  }
}
