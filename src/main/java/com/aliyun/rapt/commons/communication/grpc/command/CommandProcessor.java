/*
 * Handles one command type and reports that type for registration.
 */
package com.aliyun.rapt.commons.communication.grpc.command;

/**
 * 命令处理.
 *
 */
public interface CommandProcessor<C extends Command> {

    void process(ProcessContext processContext, C command);

    Class<C> getCommandType();
}
