/*
 * Client stubs and a server base class for one unary call, ControlAgent, which sends a
 * ControlMessage and returns a Response. Clients choose one of three stub styles built on a
 * Channel, and each stub starts its call from the same lazily created MethodDescriptor. Servers
 * extend RaptAgentServiceImplBase, and bindService routes incoming requests through a
 * MethodHandlers instance that dispatches by numeric id back to controlAgent. The shared method
 * and service descriptors are cached in volatile static fields, built under a lock on the class,
 * and take their schema from the descriptor held by Agent.
 */
package com.aliyun.rapt.commons.rpc.services;

@io.grpc.stub.annotations.GrpcGenerated
public final class RaptAgentServiceGrpc {

  private RaptAgentServiceGrpc() {}

  /**
   * The method path for ControlAgent is built from this name, so client and server must use the
   * same value to reach each other.
   */
  public static final java.lang.String SERVICE_NAME = "com.aliyun.rapt.commons.rpc.services.RaptAgentService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlMessage,
      com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> getControlAgentMethod;

  /**
   * Builds the descriptor lazily with double-checked locking. The volatile field is copied into a
   * local, and only when it is null does the thread lock the class and check again, so concurrent
   * first callers share one instance. The protobuf marshallers are built from the default
   * instances and convert ControlMessage and Response to and from bytes.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "ControlAgent",
      requestType = com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlMessage.class,
      responseType = com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlMessage,
      com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> getControlAgentMethod() {
    io.grpc.MethodDescriptor<com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlMessage, com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> getControlAgentMethod;
    if ((getControlAgentMethod = RaptAgentServiceGrpc.getControlAgentMethod) == null) {
      synchronized (RaptAgentServiceGrpc.class) {
        if ((getControlAgentMethod = RaptAgentServiceGrpc.getControlAgentMethod) == null) {
          // Assigning the field and the local in one statement lets the return below use the new
          // value without reading the volatile field again.
          RaptAgentServiceGrpc.getControlAgentMethod = getControlAgentMethod =
              io.grpc.MethodDescriptor.<com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlMessage, com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "ControlAgent"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlMessage.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response.getDefaultInstance()))
              .setSchemaDescriptor(new RaptAgentServiceMethodDescriptorSupplier("ControlAgent"))
              .build();
        }
      }
    }
    return getControlAgentMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static RaptAgentServiceStub newStub(io.grpc.Channel channel) {
    // The factory lets AbstractStub create the stub with default CallOptions; each newStub call
    // returns a fresh stub on the given channel.
    io.grpc.stub.AbstractStub.StubFactory<RaptAgentServiceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<RaptAgentServiceStub>() {
        @java.lang.Override
        public RaptAgentServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new RaptAgentServiceStub(channel, callOptions);
        }
      };
    return RaptAgentServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports all types of calls on the service
   */
  public static RaptAgentServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    io.grpc.stub.AbstractStub.StubFactory<RaptAgentServiceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<RaptAgentServiceBlockingStub>() {
        @java.lang.Override
        public RaptAgentServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new RaptAgentServiceBlockingStub(channel, callOptions);
        }
      };
    return RaptAgentServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static RaptAgentServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    io.grpc.stub.AbstractStub.StubFactory<RaptAgentServiceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<RaptAgentServiceFutureStub>() {
        @java.lang.Override
        public RaptAgentServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new RaptAgentServiceFutureStub(channel, callOptions);
        }
      };
    return RaptAgentServiceFutureStub.newStub(factory, channel);
  }

  public static abstract class RaptAgentServiceImplBase implements io.grpc.BindableService {

    public void controlAgent(com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlMessage request,
        io.grpc.stub.StreamObserver<com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> responseObserver) {
      // Any subclass that does not override controlAgent answers every request with an
      // UNIMPLEMENTED status.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getControlAgentMethod(), responseObserver);
    }

    /**
     * Declared final so the routing cannot be changed: it pairs the method descriptor with a
     * MethodHandlers wrapper, which calls back into this object's controlAgent for each request.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getControlAgentMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlMessage,
                com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response>(
                  this, METHODID_CONTROL_AGENT)))
          .build();
    }
  }

  public static final class RaptAgentServiceStub extends io.grpc.stub.AbstractAsyncStub<RaptAgentServiceStub> {
    private RaptAgentServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this when options change (for example through withDeadline), so the copy
     * keeps the async stub type.
     */
    @java.lang.Override
    protected RaptAgentServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new RaptAgentServiceStub(channel, callOptions);
    }

    /**
     * Starts the call and returns at once; the Response, completion or error arrives later on
     * responseObserver.
     */
    public void controlAgent(com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlMessage request,
        io.grpc.stub.StreamObserver<com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getControlAgentMethod(), getCallOptions()), request, responseObserver);
    }
  }

  public static final class RaptAgentServiceBlockingStub extends io.grpc.stub.AbstractBlockingStub<RaptAgentServiceBlockingStub> {
    private RaptAgentServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected RaptAgentServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new RaptAgentServiceBlockingStub(channel, callOptions);
    }

    /**
     * Blocks the calling thread until the server answers; a failed call surfaces as a
     * StatusRuntimeException instead of a return value.
     */
    public com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response controlAgent(com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlMessage request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getControlAgentMethod(), getCallOptions(), request);
    }
  }

  public static final class RaptAgentServiceFutureStub extends io.grpc.stub.AbstractFutureStub<RaptAgentServiceFutureStub> {
    private RaptAgentServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected RaptAgentServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new RaptAgentServiceFutureStub(channel, callOptions);
    }

    /**
     * Returns at once with a future that completes with the Response or fails with the call's
     * error status.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> controlAgent(
        com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlMessage request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getControlAgentMethod(), getCallOptions()), request);
    }
  }

  /**
   * MethodHandlers switches on this id, so it must match the case in invoke; any other value
   * reaches the AssertionError branch.
   */
  private static final int METHODID_CONTROL_AGENT = 0;

  /**
   * One handler type covers every call shape, but only the unary invoke below has a real case.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final RaptAgentServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(RaptAgentServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The id fixed at bind time selects the target. The unchecked casts hold because bindService
      // pairs this id with the ControlMessage/Response descriptor.
      switch (methodId) {
        case METHODID_CONTROL_AGENT:
          serviceImpl.controlAgent((com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlMessage) request,
              (io.grpc.stub.StreamObserver<com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response>) responseObserver);
          break;
        default:
          throw new AssertionError();
      }
    }

    /**
     * This is the streaming entry point; the switch has only a default branch, so every id throws
     * here.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Gives gRPC the protobuf schema behind this service, taken from the file descriptor that Agent
   * holds.
   */
  private static abstract class RaptAgentServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    RaptAgentServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return com.aliyun.rapt.commons.rpc.services.Agent.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      // findServiceByName returns null when the name is absent, so this string must match the
      // service name inside that descriptor.
      return getFileDescriptor().findServiceByName("RaptAgentService");
    }
  }

  private static final class RaptAgentServiceFileDescriptorSupplier
      extends RaptAgentServiceBaseDescriptorSupplier {
    RaptAgentServiceFileDescriptorSupplier() {}
  }

  /**
   * The supplier for one method resolves the name given at construction against the service
   * descriptor each time getMethodDescriptor is called.
   */
  private static final class RaptAgentServiceMethodDescriptorSupplier
      extends RaptAgentServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    private final java.lang.String methodName;

    RaptAgentServiceMethodDescriptorSupplier(java.lang.String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * The cached service descriptor is published through a volatile write, so other threads see a
   * fully built object.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Uses the same double-checked pattern as the method getter. The build calls
   * getControlAgentMethod, which takes the same class lock; that works because Java monitors are
   * reentrant.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (RaptAgentServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new RaptAgentServiceFileDescriptorSupplier())
              .addMethod(getControlAgentMethod())
              .build();
        }
      }
    }
    return result;
  }
}
