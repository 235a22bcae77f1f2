/*
 * Builds and caches the protobuf file descriptor for the agent service definition once, in the
 * static initializer, from serialized descriptor bytes and the descriptors of the two files it
 * imports. getDescriptor returns that single instance, and RaptAgentServiceGrpc reads it to find
 * the RaptAgentService schema.
 */
package com.aliyun.rapt.commons.rpc.services;

public final class Agent {
  private Agent() {}
  /**
   * The body is empty, so no extensions are ever added to the registry passed in.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    // The cast selects the Lite overload rather than this one, so a full registry takes the same
    // empty path instead of recursing.
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }

  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static  com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    java.lang.String[] descriptorData = {
      "\n\024services/agent.proto\022$com.aliyun.rapt.c" +
      "ommons.rpc.services\032\"comm/control/control" +
      "_message.proto\032\016response.proto2\203\001\n\020RaptAg" +
      "entService\022o\n\014ControlAgent\0228.com.aliyun.r" +
      "apt.commons.rpc.comm.control.ControlMessa" +
      "ge\032%.com.aliyun.rapt.commons.rpc.Response" +
      "B8Z6src.vendor-one.example/rapt/rapt-comm" +
      "on/proto/servicesb\006proto3"
    };
    // Calling each import's getDescriptor initializes those classes first, so the message types
    // they define exist when this descriptor is linked to them.
    com.google.protobuf.Descriptors.FileDescriptor[] internalDescriptorAssigner =
        new com.google.protobuf.Descriptors.FileDescriptor[] {
      com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.getDescriptor(),
      com.aliyun.rapt.commons.rpc.ResponseOuterClass.getDescriptor(),
    };
    descriptor = com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        internalDescriptorAssigner);
    // The results are discarded; these calls only make sure both imported classes have finished
    // static initialization.
    com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.getDescriptor();
    com.aliyun.rapt.commons.rpc.ResponseOuterClass.getDescriptor();
  }
}
