/*
 * Builds the protobuf file descriptor for the server service definition in the static initializer.
 * Serialized descriptor text is parsed, linked against seven imported file descriptors, and the
 * finished object is cached in a static field. getDescriptor returns that cached instance, so the
 * parse happens once per loaded class. Both registerAllExtensions overloads lead into one empty
 * method and add nothing.
 */
package com.aliyun.rapt.commons.rpc.services;

public final class Server {
  private Server() {}
  /**
   * The body is empty, so passing any registry leaves it unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    // The cast routes the full registry to the Lite overload above; without it the call would
    // resolve to this method and recurse.
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }

  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    // Returns the instance built in the static block; no work is done on each call.
    return descriptor;
  }
  /**
   * Assigned once, in the static initializer below, and read through getDescriptor.
   */
  private static  com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The serialized descriptor is split into string pieces and read only by the build call below.
    // Any edit to these bytes changes the descriptor that is produced.
    java.lang.String[] descriptorData = {
      "\n\025services/server.proto\022$com.aliyun.rapt." +
      "commons.rpc.services\032\'comm/daemon/daemon" +
      "_agent_modified.proto\032\'comm/daemon/daemon" +
      "_agent_register.proto\032\"comm/daemon/deamon" +
      "_heartbeat.proto\032!comm/daemon/deamon_regi" +
      "ster.proto\032%comm/daemon/daemon_agent_repo" +
      "rt.proto\032\"comm/control/control_message.pr" +
      "oto\032\016response.proto2\216\007\n\021RaptServerService" +
      "\022p\n\016DaemonRegister\0227.com.aliyun.rapt.comm" +
      "ons.rpc.comm.daemon.DaemonRegister\032%.com." +
      "aliyun.rapt.commons.rpc.Response\022r\n\017Daemo" +
      "nHeartbeat\0228.com.aliyun.rapt.commons.rpc." +
      "comm.daemon.DaemonHeartbeat\032%.com.aliyun." +
      "rapt.commons.rpc.Response\022y\n\022BatchAgentRe" +
      "gister\022<.com.aliyun.rapt.commons.rpc.comm" +
      ".daemon.DaemonAgentRegister\032%.com.aliyun." +
      "rapt.commons.rpc.Response\022w\n\020BatchAgentM" +
      "odify\022<.com.aliyun.rapt.commons.rpc.comm." +
      "daemon.DaemonAgentModified\032%.com.aliyun.r" +
      "apt.commons.rpc.Response\022t\n\017BatchSendRepo" +
      "rt\022:.com.aliyun.rapt.commons.rpc.comm.dae" +
      "mon.DaemonAgentReport\032%.com.aliyun.rapt.c" +
      "ommons.rpc.Response\022\232\001\n\034DaemonRegisterOn" +
      "AdminChannel\022<.com.aliyun.rapt.commons.rp" +
      "c.comm.daemon.DaemonAgentRegister\0328.com.a" +
      "liyun.rapt.commons.rpc.comm.control.Contr" +
      "olMessage(\0010\001\022\213\001\n\021DaemonFetchConfig\022<.com" +
      ".aliyun.rapt.commons.rpc.comm.daemon.Daem" +
      "onAgentRegister\0328.com.aliyun.rapt.common" +
      "s.rpc.comm.control.ControlMessageB8Z6src.v" +
      "endor-one.example/rapt/rapt-common/proto/" +
      "servicesb\006proto3"
    };
    // Calling getDescriptor on each imported file's class forces that class to initialize first,
    // so the types this descriptor refers to are ready when it is linked.
    com.google.protobuf.Descriptors.FileDescriptor[] internalDescriptorAssigner =
        new com.google.protobuf.Descriptors.FileDescriptor[] {
      com.aliyun.rapt.commons.rpc.comm.daemon.DaemonAgentModifiedOuterClass.getDescriptor(),
      com.aliyun.rapt.commons.rpc.comm.daemon.DaemonAgentRegisterOuterClass.getDescriptor(),
      com.aliyun.rapt.commons.rpc.comm.daemon.DeamonHeartbeat.getDescriptor(),
      com.aliyun.rapt.commons.rpc.comm.daemon.DeamonRegister.getDescriptor(),
      com.aliyun.rapt.commons.rpc.comm.daemon.DaemonAgentReportOuterClass.getDescriptor(),
      com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.getDescriptor(),
      com.aliyun.rapt.commons.rpc.ResponseOuterClass.getDescriptor(),
    };
    // Parses the data and links it with the seven imports; the result is cached and returned later
    // by getDescriptor.
    descriptor = com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        internalDescriptorAssigner);
    // The results are ignored; these calls only make sure each imported class has finished static
    // initialization before this one completes.
    com.aliyun.rapt.commons.rpc.comm.daemon.DaemonAgentModifiedOuterClass.getDescriptor();
    com.aliyun.rapt.commons.rpc.comm.daemon.DaemonAgentRegisterOuterClass.getDescriptor();
    com.aliyun.rapt.commons.rpc.comm.daemon.DeamonHeartbeat.getDescriptor();
    com.aliyun.rapt.commons.rpc.comm.daemon.DeamonRegister.getDescriptor();
    com.aliyun.rapt.commons.rpc.comm.daemon.DaemonAgentReportOuterClass.getDescriptor();
    com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.getDescriptor();
    com.aliyun.rapt.commons.rpc.ResponseOuterClass.getDescriptor();
  }
}
