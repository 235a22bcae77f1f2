/*
 * Carries the raw control message, so processors can read fields the empty commands lack.
 */
package com.aliyun.rapt.commons.communication.grpc.command;

import com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass;

import lombok.Data;

@Data
public class ProcessContext {

    private final ControlMessageOuterClass.ControlAgentMessage controlAgentMessage;

}
