/*
 * Defines the gRPC contract for the RaptDaemonService: five remote calls (agent register,
 * heartbeat, modify notice, admin-channel registration and report sending), a server base class
 * and three client stub flavours. Each call has a method descriptor that is built lazily under the
 * class lock and cached in a volatile field. Clients pick a stub factory and invoke calls through
 * the cached descriptors. Servers extend the base class, and bindService routes each incoming call
 * through MethodHandlers by integer id. The service descriptor bundles all five method descriptors
 * and links them to the protobuf schema through the descriptor suppliers.
 */
package com.aliyun.rapt.commons.rpc.services;

import static io.grpc.MethodDescriptor.generateFullMethodName;

@io.grpc.stub.annotations.GrpcGenerated
public final class RaptDaemonServiceGrpc {

  /**
   * The private constructor stops instantiation, so every member is reached statically or through
   * the nested types.
   */
  private RaptDaemonServiceGrpc() {}

  /**
   * This is the prefix of every full method name and the name given to the service descriptor, so
   * it must equal the proto service's package-qualified name. For example, generateFullMethodName
   * joins it with "AgentRegister" through '/' into
   * "com.aliyun.rapt.commons.rpc.services.RaptDaemonService/AgentRegister".
   */
  public static final java.lang.String SERVICE_NAME = "com.aliyun.rapt.commons.rpc.services.RaptDaemonService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister,
      com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> getAgentRegisterMethod;

  /**
   * The annotation repeats the name, types and call kind that the getter below builds at run time;
   * both must agree with each other and with the proto.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "AgentRegister",
      requestType = com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister.class,
      responseType = com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister,
      com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> getAgentRegisterMethod() {
    // The volatile field is read once into this local, so the fast path pays for one volatile read
    // and returns the value it checked.
    io.grpc.MethodDescriptor<com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister, com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> getAgentRegisterMethod;
    // The first check runs without locking; once the descriptor exists, callers never block.
    if ((getAgentRegisterMethod = RaptDaemonServiceGrpc.getAgentRegisterMethod) == null) {
      // Every lazy getter and getServiceDescriptor lock the same class object. Because the lock is
      // reentrant, getServiceDescriptor can call these getters while already holding it.
      synchronized (RaptDaemonServiceGrpc.class) {
        // The second check under the lock keeps two racing threads from building two different
        // descriptor instances.
        if ((getAgentRegisterMethod = RaptDaemonServiceGrpc.getAgentRegisterMethod) == null) {
          // The descriptor is assigned to the field and the local in one step. The marshallers are
          // derived from the message default instances, so requests and responses are parsed as
          // protobuf bytes. The schema supplier's name must match the proto method name exactly,
          // or its lookup yields null.
          RaptDaemonServiceGrpc.getAgentRegisterMethod = getAgentRegisterMethod =
              io.grpc.MethodDescriptor.<com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister, com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "AgentRegister"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response.getDefaultInstance()))
              .setSchemaDescriptor(new RaptDaemonServiceMethodDescriptorSupplier("AgentRegister"))
              .build();
        }
      }
    }
    // After the first call, this returns the same cached instance to stubs, bindService and
    // getServiceDescriptor alike.
    return getAgentRegisterMethod;
  }

  /**
   * This caches the heartbeat descriptor; it follows the same lazy pattern as the register
   * descriptor, with a different request type.
   */
  private static volatile io.grpc.MethodDescriptor<com.aliyun.rapt.commons.rpc.comm.agent.AgentHeartbeatOuterClass.AgentHeartbeat,
      com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> getAgentHeartbeatMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "AgentHeartbeat",
      requestType = com.aliyun.rapt.commons.rpc.comm.agent.AgentHeartbeatOuterClass.AgentHeartbeat.class,
      responseType = com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.aliyun.rapt.commons.rpc.comm.agent.AgentHeartbeatOuterClass.AgentHeartbeat,
      com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> getAgentHeartbeatMethod() {
    // This uses the same double-checked build as getAgentRegisterMethod; only the request type and
    // the method name "AgentHeartbeat" differ.
    io.grpc.MethodDescriptor<com.aliyun.rapt.commons.rpc.comm.agent.AgentHeartbeatOuterClass.AgentHeartbeat, com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> getAgentHeartbeatMethod;
    if ((getAgentHeartbeatMethod = RaptDaemonServiceGrpc.getAgentHeartbeatMethod) == null) {
      synchronized (RaptDaemonServiceGrpc.class) {
        if ((getAgentHeartbeatMethod = RaptDaemonServiceGrpc.getAgentHeartbeatMethod) == null) {
          RaptDaemonServiceGrpc.getAgentHeartbeatMethod = getAgentHeartbeatMethod =
              io.grpc.MethodDescriptor.<com.aliyun.rapt.commons.rpc.comm.agent.AgentHeartbeatOuterClass.AgentHeartbeat, com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "AgentHeartbeat"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.aliyun.rapt.commons.rpc.comm.agent.AgentHeartbeatOuterClass.AgentHeartbeat.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response.getDefaultInstance()))
              .setSchemaDescriptor(new RaptDaemonServiceMethodDescriptorSupplier("AgentHeartbeat"))
              .build();
        }
      }
    }
    return getAgentHeartbeatMethod;
  }

  /**
   * This caches the descriptor for the "AgentModifyNotice" call. Its request message type is
   * AgentModified, so the proto method name and the message name differ here.
   */
  private static volatile io.grpc.MethodDescriptor<com.aliyun.rapt.commons.rpc.comm.agent.AgentModifiedOuterClass.AgentModified,
      com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> getAgentModifyNoticeMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "AgentModifyNotice",
      requestType = com.aliyun.rapt.commons.rpc.comm.agent.AgentModifiedOuterClass.AgentModified.class,
      responseType = com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.aliyun.rapt.commons.rpc.comm.agent.AgentModifiedOuterClass.AgentModified,
      com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> getAgentModifyNoticeMethod() {
    io.grpc.MethodDescriptor<com.aliyun.rapt.commons.rpc.comm.agent.AgentModifiedOuterClass.AgentModified, com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> getAgentModifyNoticeMethod;
    if ((getAgentModifyNoticeMethod = RaptDaemonServiceGrpc.getAgentModifyNoticeMethod) == null) {
      synchronized (RaptDaemonServiceGrpc.class) {
        if ((getAgentModifyNoticeMethod = RaptDaemonServiceGrpc.getAgentModifyNoticeMethod) == null) {
          // The name "AgentModifyNotice" is used both in the full method name and in the schema
          // supplier; the two must stay identical.
          RaptDaemonServiceGrpc.getAgentModifyNoticeMethod = getAgentModifyNoticeMethod =
              io.grpc.MethodDescriptor.<com.aliyun.rapt.commons.rpc.comm.agent.AgentModifiedOuterClass.AgentModified, com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "AgentModifyNotice"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.aliyun.rapt.commons.rpc.comm.agent.AgentModifiedOuterClass.AgentModified.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response.getDefaultInstance()))
              .setSchemaDescriptor(new RaptDaemonServiceMethodDescriptorSupplier("AgentModifyNotice"))
              .build();
        }
      }
    }
    return getAgentModifyNoticeMethod;
  }

  /**
   * This is the only descriptor whose response type is ControlAgentMessage rather than Response;
   * it reuses the AgentRegister request message.
   */
  private static volatile io.grpc.MethodDescriptor<com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister,
      com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlAgentMessage> getAgentRegisterOnAdminChannelMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "AgentRegisterOnAdminChannel",
      requestType = com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister.class,
      responseType = com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlAgentMessage.class,
      methodType = io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
  public static io.grpc.MethodDescriptor<com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister,
      com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlAgentMessage> getAgentRegisterOnAdminChannelMethod() {
    io.grpc.MethodDescriptor<com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister, com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlAgentMessage> getAgentRegisterOnAdminChannelMethod;
    if ((getAgentRegisterOnAdminChannelMethod = RaptDaemonServiceGrpc.getAgentRegisterOnAdminChannelMethod) == null) {
      synchronized (RaptDaemonServiceGrpc.class) {
        if ((getAgentRegisterOnAdminChannelMethod = RaptDaemonServiceGrpc.getAgentRegisterOnAdminChannelMethod) == null) {
          // SERVER_STREAMING means one AgentRegister request can produce any number of
          // ControlAgentMessage replies. This type decides which ServerCalls and ClientCalls
          // helpers the rest of the class pairs with it.
          RaptDaemonServiceGrpc.getAgentRegisterOnAdminChannelMethod = getAgentRegisterOnAdminChannelMethod =
              io.grpc.MethodDescriptor.<com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister, com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlAgentMessage>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "AgentRegisterOnAdminChannel"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlAgentMessage.getDefaultInstance()))
              .setSchemaDescriptor(new RaptDaemonServiceMethodDescriptorSupplier("AgentRegisterOnAdminChannel"))
              .build();
        }
      }
    }
    return getAgentRegisterOnAdminChannelMethod;
  }

  /**
   * This caches the descriptor for SendReport, which takes a Report message and replies with the
   * common Response.
   */
  private static volatile io.grpc.MethodDescriptor<com.aliyun.rapt.commons.rpc.model.ReportOuterClass.Report,
      com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> getSendReportMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "SendReport",
      requestType = com.aliyun.rapt.commons.rpc.model.ReportOuterClass.Report.class,
      responseType = com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.aliyun.rapt.commons.rpc.model.ReportOuterClass.Report,
      com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> getSendReportMethod() {
    io.grpc.MethodDescriptor<com.aliyun.rapt.commons.rpc.model.ReportOuterClass.Report, com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> getSendReportMethod;
    if ((getSendReportMethod = RaptDaemonServiceGrpc.getSendReportMethod) == null) {
      synchronized (RaptDaemonServiceGrpc.class) {
        if ((getSendReportMethod = RaptDaemonServiceGrpc.getSendReportMethod) == null) {
          // The shape is the same as the other unary descriptors; the Report default instance
          // provides the request parser.
          RaptDaemonServiceGrpc.getSendReportMethod = getSendReportMethod =
              io.grpc.MethodDescriptor.<com.aliyun.rapt.commons.rpc.model.ReportOuterClass.Report, com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "SendReport"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.aliyun.rapt.commons.rpc.model.ReportOuterClass.Report.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response.getDefaultInstance()))
              .setSchemaDescriptor(new RaptDaemonServiceMethodDescriptorSupplier("SendReport"))
              .build();
        }
      }
    }
    return getSendReportMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static RaptDaemonServiceStub newStub(io.grpc.Channel channel) {
    // The anonymous factory lets AbstractStub create the first stub with default call options. The
    // stub's build override then makes copies when callers change options.
    io.grpc.stub.AbstractStub.StubFactory<RaptDaemonServiceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<RaptDaemonServiceStub>() {
        @java.lang.Override
        public RaptDaemonServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new RaptDaemonServiceStub(channel, callOptions);
        }
      };
    return RaptDaemonServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static RaptDaemonServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // The same factory pattern is used for the blocking stub; only the constructed type differs.
    io.grpc.stub.AbstractStub.StubFactory<RaptDaemonServiceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<RaptDaemonServiceBlockingStub>() {
        @java.lang.Override
        public RaptDaemonServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new RaptDaemonServiceBlockingStub(channel, callOptions);
        }
      };
    return RaptDaemonServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static RaptDaemonServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // The same factory pattern is used for the future stub, which is the only flavour returning
    // ListenableFuture.
    io.grpc.stub.AbstractStub.StubFactory<RaptDaemonServiceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<RaptDaemonServiceFutureStub>() {
        @java.lang.Override
        public RaptDaemonServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new RaptDaemonServiceFutureStub(channel, callOptions);
        }
      };
    return RaptDaemonServiceFutureStub.newStub(factory, channel);
  }

  /**
   * Servers subclass this and override the calls they support. Any call left unoverridden answers
   * with an UNIMPLEMENTED status instead of failing at bind time.
   */
  public static abstract class RaptDaemonServiceImplBase implements io.grpc.BindableService {

    public void agentRegister(com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister request,
        io.grpc.stub.StreamObserver<com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> responseObserver) {
      // This ends the call with an UNIMPLEMENTED status on the observer; the descriptor supplies
      // the method name for the error text.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getAgentRegisterMethod(), responseObserver);
    }

    public void agentHeartbeat(com.aliyun.rapt.commons.rpc.comm.agent.AgentHeartbeatOuterClass.AgentHeartbeat request,
        io.grpc.stub.StreamObserver<com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getAgentHeartbeatMethod(), responseObserver);
    }

    public void agentModifyNotice(com.aliyun.rapt.commons.rpc.comm.agent.AgentModifiedOuterClass.AgentModified request,
        io.grpc.stub.StreamObserver<com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getAgentModifyNoticeMethod(), responseObserver);
    }

    public void agentRegisterOnAdminChannel(com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister request,
        io.grpc.stub.StreamObserver<com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlAgentMessage> responseObserver) {
      // The same helper serves this server-streaming call, because it only closes the observer
      // with an UNIMPLEMENTED status and sends no messages.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getAgentRegisterOnAdminChannelMethod(), responseObserver);
    }

    public void sendReport(com.aliyun.rapt.commons.rpc.model.ReportOuterClass.Report request,
        io.grpc.stub.StreamObserver<com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getSendReportMethod(), responseObserver);
    }

    /**
     * bindService is final, so subclasses cannot change routing. Each descriptor is paired with a
     * MethodHandlers instance carrying its METHODID constant. The four unary calls are wrapped
     * with asyncUnaryCall and the admin channel with asyncServerStreamingCall; a wrong wrapper
     * would misdrive the call.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getAgentRegisterMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister,
                com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response>(
                  this, METHODID_AGENT_REGISTER)))
          .addMethod(
            getAgentHeartbeatMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.aliyun.rapt.commons.rpc.comm.agent.AgentHeartbeatOuterClass.AgentHeartbeat,
                com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response>(
                  this, METHODID_AGENT_HEARTBEAT)))
          .addMethod(
            getAgentModifyNoticeMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.aliyun.rapt.commons.rpc.comm.agent.AgentModifiedOuterClass.AgentModified,
                com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response>(
                  this, METHODID_AGENT_MODIFY_NOTICE)))
          .addMethod(
            getAgentRegisterOnAdminChannelMethod(),
            io.grpc.stub.ServerCalls.asyncServerStreamingCall(
              new MethodHandlers<
                com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister,
                com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlAgentMessage>(
                  this, METHODID_AGENT_REGISTER_ON_ADMIN_CHANNEL)))
          .addMethod(
            getSendReportMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.aliyun.rapt.commons.rpc.model.ReportOuterClass.Report,
                com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response>(
                  this, METHODID_SEND_REPORT)))
          .build();
    }
  }

  /**
   * The async stub takes a StreamObserver on every call and returns immediately; results and
   * errors arrive later through that observer.
   */
  public static final class RaptDaemonServiceStub extends io.grpc.stub.AbstractAsyncStub<RaptDaemonServiceStub> {
    private RaptDaemonServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls build when an option-changing method such as a deadline or interceptor
     * setter makes a new stub over the same channel.
     */
    @java.lang.Override
    protected RaptDaemonServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new RaptDaemonServiceStub(channel, callOptions);
    }

    public void agentRegister(com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister request,
        io.grpc.stub.StreamObserver<com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> responseObserver) {
      // Each invocation opens a fresh ClientCall with this stub's call options, so options changed
      // on a derived stub affect only that stub's calls.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getAgentRegisterMethod(), getCallOptions()), request, responseObserver);
    }

    public void agentHeartbeat(com.aliyun.rapt.commons.rpc.comm.agent.AgentHeartbeatOuterClass.AgentHeartbeat request,
        io.grpc.stub.StreamObserver<com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getAgentHeartbeatMethod(), getCallOptions()), request, responseObserver);
    }

    public void agentModifyNotice(com.aliyun.rapt.commons.rpc.comm.agent.AgentModifiedOuterClass.AgentModified request,
        io.grpc.stub.StreamObserver<com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getAgentModifyNoticeMethod(), getCallOptions()), request, responseObserver);
    }

    public void agentRegisterOnAdminChannel(com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister request,
        io.grpc.stub.StreamObserver<com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlAgentMessage> responseObserver) {
      // The observer receives onNext once per ControlAgentMessage streamed back, then exactly one
      // of onCompleted or onError.
      io.grpc.stub.ClientCalls.asyncServerStreamingCall(
          getChannel().newCall(getAgentRegisterOnAdminChannelMethod(), getCallOptions()), request, responseObserver);
    }

    public void sendReport(com.aliyun.rapt.commons.rpc.model.ReportOuterClass.Report request,
        io.grpc.stub.StreamObserver<com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSendReportMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * The blocking stub holds the calling thread until the server answers. It covers the four unary
   * calls and the streaming admin channel.
   */
  public static final class RaptDaemonServiceBlockingStub extends io.grpc.stub.AbstractBlockingStub<RaptDaemonServiceBlockingStub> {
    private RaptDaemonServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected RaptDaemonServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new RaptDaemonServiceBlockingStub(channel, callOptions);
    }

    public com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response agentRegister(com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister request) {
      // This returns the single Response or throws a StatusRuntimeException carrying the call's
      // failure status.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getAgentRegisterMethod(), getCallOptions(), request);
    }

    public com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response agentHeartbeat(com.aliyun.rapt.commons.rpc.comm.agent.AgentHeartbeatOuterClass.AgentHeartbeat request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getAgentHeartbeatMethod(), getCallOptions(), request);
    }

    public com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response agentModifyNotice(com.aliyun.rapt.commons.rpc.comm.agent.AgentModifiedOuterClass.AgentModified request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getAgentModifyNoticeMethod(), getCallOptions(), request);
    }

    public java.util.Iterator<com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlAgentMessage> agentRegisterOnAdminChannel(
        com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister request) {
      // Messages are pulled lazily. hasNext and next block until the next ControlAgentMessage
      // arrives or the stream ends, and the call stays open until the iterator is drained or
      // fails.
      return io.grpc.stub.ClientCalls.blockingServerStreamingCall(
          getChannel(), getAgentRegisterOnAdminChannelMethod(), getCallOptions(), request);
    }

    public com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response sendReport(com.aliyun.rapt.commons.rpc.model.ReportOuterClass.Report request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getSendReportMethod(), getCallOptions(), request);
    }
  }

  /**
   * The future stub exposes only the four unary calls; the streaming admin channel is absent
   * because a future can hold only one result.
   */
  public static final class RaptDaemonServiceFutureStub extends io.grpc.stub.AbstractFutureStub<RaptDaemonServiceFutureStub> {
    private RaptDaemonServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected RaptDaemonServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new RaptDaemonServiceFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> agentRegister(
        com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister request) {
      // The returned future completes with the Response or fails with the call's status;
      // cancelling the future cancels the underlying call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getAgentRegisterMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> agentHeartbeat(
        com.aliyun.rapt.commons.rpc.comm.agent.AgentHeartbeatOuterClass.AgentHeartbeat request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getAgentHeartbeatMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> agentModifyNotice(
        com.aliyun.rapt.commons.rpc.comm.agent.AgentModifiedOuterClass.AgentModified request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getAgentModifyNoticeMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response> sendReport(
        com.aliyun.rapt.commons.rpc.model.ReportOuterClass.Report request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getSendReportMethod(), getCallOptions()), request);
    }
  }

  /**
   * These ids link bindService to the switch in MethodHandlers.invoke. Each must be distinct and
   * must appear both where a handler is created and as a case label.
   */
  private static final int METHODID_AGENT_REGISTER = 0;
  private static final int METHODID_AGENT_HEARTBEAT = 1;
  private static final int METHODID_AGENT_MODIFY_NOTICE = 2;
  private static final int METHODID_AGENT_REGISTER_ON_ADMIN_CHANNEL = 3;
  private static final int METHODID_SEND_REPORT = 4;

  /**
   * One adapter class implements all four ServerCalls handler interfaces. The wrapper chosen in
   * bindService decides which invoke overload gRPC calls, and methodId decides which service
   * method receives it.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * This is the server object whose overridden methods receive the calls; it is shared by all
     * five handlers built in one bindService call.
     */
    private final RaptDaemonServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(RaptDaemonServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * This overload serves both unary and server-streaming calls, since both take one request plus
     * an observer. The unchecked casts hold because bindService pairs each id with the descriptor
     * of the matching types.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // For example, a handler built with METHODID_SEND_REPORT (4) jumps to the case that casts
      // the request to Report and calls sendReport.
      switch (methodId) {
        case METHODID_AGENT_REGISTER:
          serviceImpl.agentRegister((com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister) request,
              (io.grpc.stub.StreamObserver<com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response>) responseObserver);
          break;
        case METHODID_AGENT_HEARTBEAT:
          serviceImpl.agentHeartbeat((com.aliyun.rapt.commons.rpc.comm.agent.AgentHeartbeatOuterClass.AgentHeartbeat) request,
              (io.grpc.stub.StreamObserver<com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response>) responseObserver);
          break;
        case METHODID_AGENT_MODIFY_NOTICE:
          serviceImpl.agentModifyNotice((com.aliyun.rapt.commons.rpc.comm.agent.AgentModifiedOuterClass.AgentModified) request,
              (io.grpc.stub.StreamObserver<com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response>) responseObserver);
          break;
        case METHODID_AGENT_REGISTER_ON_ADMIN_CHANNEL:
          serviceImpl.agentRegisterOnAdminChannel((com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister) request,
              (io.grpc.stub.StreamObserver<com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlAgentMessage>) responseObserver);
          break;
        case METHODID_SEND_REPORT:
          serviceImpl.sendReport((com.aliyun.rapt.commons.rpc.model.ReportOuterClass.Report) request,
              (io.grpc.stub.StreamObserver<com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response>) responseObserver);
          break;
        // This is reached only when a handler is built with an id that has no case, which
        // bindService never does.
        default:
          throw new AssertionError();
      }
    }

    /**
     * This overload is for client-streaming and bidirectional calls. The service defines none, so
     * every id falls to the default and throws.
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
   * Links the service to its protobuf schema for reflection-style lookups. The file descriptor
   * comes from Deamon.getDescriptor(), and the service is looked up by the name
   * "RaptDaemonService", which yields null if the file lacks it.
   */
  private static abstract class RaptDaemonServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    RaptDaemonServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return com.aliyun.rapt.commons.rpc.services.Deamon.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      return getFileDescriptor().findServiceByName("RaptDaemonService");
    }
  }

  /**
   * Adds nothing to the base. It serves as the service-level schema object passed to
   * getServiceDescriptor's builder.
   */
  private static final class RaptDaemonServiceFileDescriptorSupplier
      extends RaptDaemonServiceBaseDescriptorSupplier {
    RaptDaemonServiceFileDescriptorSupplier() {}
  }

  /**
   * Adds a per-method lookup to the base supplier. Each lazy method getter creates one of these
   * with its own proto method name.
   */
  private static final class RaptDaemonServiceMethodDescriptorSupplier
      extends RaptDaemonServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    private final java.lang.String methodName;

    RaptDaemonServiceMethodDescriptorSupplier(java.lang.String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // findMethodByName returns null when the name is not in the service, so a misspelt name
      // surfaces only when something asks for the schema.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * This caches the whole-service descriptor; it is filled once by getServiceDescriptor under the
   * class lock.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Builds the service descriptor once from all five method descriptors, using the same
   * double-checked pattern as the method getters. bindService calls this first, so a server's
   * first bind also builds every method descriptor.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (RaptDaemonServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // The builder checks that each added method belongs to SERVICE_NAME and that no method
          // name repeats. A new call added to the service must also be added here and in
          // bindService.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new RaptDaemonServiceFileDescriptorSupplier())
              .addMethod(getAgentRegisterMethod())
              .addMethod(getAgentHeartbeatMethod())
              .addMethod(getAgentModifyNoticeMethod())
              .addMethod(getAgentRegisterOnAdminChannelMethod())
              .addMethod(getSendReportMethod())
              .build();
        }
      }
    }
    return result;
  }
}
