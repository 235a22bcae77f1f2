/*
 * Holds the protobuf file descriptor for the daemon service definition, parsed once in the static
 * initializer from serialized bytes and linked against six imported file descriptors.
 * getDescriptor returns that cached instance and does no further work. The two
 * registerAllExtensions overloads lead into one empty method, so registering adds nothing.
 */
package com.aliyun.rapt.commons.rpc.services;

public final class Deamon {
  private Deamon() {}
  /**
   * The body is empty, so any registry passed in is left unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    // Casting to the Lite type picks the overload above; without the cast this call would resolve
    // to itself and recurse.
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }

  /**
   * Returns the object assigned in the static block; nothing is built on each call.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Assigned once, in the static initializer below, and read through getDescriptor.
   */
  private static  com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The serialized descriptor is split into concatenated string pieces and is read only by the
    // build call below. Any edit to these bytes changes the descriptor that gets built.
    java.lang.String[] descriptorData = {
      "\n\025services/deamon.proto\022$com.aliyun.rapt." +
      "commons.rpc.services\032\037comm/agent/agent_re" +
      "gister.proto\032 comm/agent/agent_heartbeat." +
      "proto\032\037comm/agent/agent_modified.proto\032\"c" +
      "omm/control/control_message.proto\032\022model/" +
      "report.proto\032\016response.proto2\336\004\n\021RaptDae" +
      "monService\022m\n\rAgentRegister\0225.com.aliyun" +
      ".rapt.commons.rpc.comm.agent.AgentRegiste" +
      "r\032%.com.aliyun.rapt.commons.rpc.Response\022" +
      "o\n\016AgentHeartbeat\0226.com.aliyun.rapt.comm" +
      "ons.rpc.comm.agent.AgentHeartbeat\032%.com.a" +
      "liyun.rapt.commons.rpc.Response\022q\n\021AgentM" +
      "odifyNotice\0225.com.aliyun.rapt.commons.rpc" +
      ".comm.agent.AgentModified\032%.com.aliyun.ra" +
      "pt.commons.rpc.Response\022\225\001\n\033AgentRegiste" +
      "rOnAdminChannel\0225.com.aliyun.rapt.common" +
      "s.rpc.comm.agent.AgentRegister\032=.com.aliy" +
      "un.rapt.commons.rpc.comm.control.ControlA" +
      "gentMessage0\001\022^\n\nSendReport\022).com.aliyun" +
      ".rapt.commons.rpc.model.Report\032%.com.aliy" +
      "un.rapt.commons.rpc.ResponseB8Z6src.vendo" +
      "r-one.example/rapt/rapt-common/proto/serv" +
      "icesb\006proto3"
    };
    // Calling getDescriptor on each imported file's class makes that class initialize first, so
    // the types this file refers to are ready when it is linked.
    com.google.protobuf.Descriptors.FileDescriptor[] internalDescriptorAssigner =
        new com.google.protobuf.Descriptors.FileDescriptor[] {
      com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.getDescriptor(),
      com.aliyun.rapt.commons.rpc.comm.agent.AgentHeartbeatOuterClass.getDescriptor(),
      com.aliyun.rapt.commons.rpc.comm.agent.AgentModifiedOuterClass.getDescriptor(),
      com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.getDescriptor(),
      com.aliyun.rapt.commons.rpc.model.ReportOuterClass.getDescriptor(),
      com.aliyun.rapt.commons.rpc.ResponseOuterClass.getDescriptor(),
    };
    // Parses the bytes and links them to the six imports listed above; the result becomes the
    // value that getDescriptor returns.
    descriptor = com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        internalDescriptorAssigner);
    // These repeated calls discard their results and only ensure each imported class has completed
    // static initialization before this class finishes.
    com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.getDescriptor();
    com.aliyun.rapt.commons.rpc.comm.agent.AgentHeartbeatOuterClass.getDescriptor();
    com.aliyun.rapt.commons.rpc.comm.agent.AgentModifiedOuterClass.getDescriptor();
    com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.getDescriptor();
    com.aliyun.rapt.commons.rpc.model.ReportOuterClass.getDescriptor();
    com.aliyun.rapt.commons.rpc.ResponseOuterClass.getDescriptor();
  }
}
