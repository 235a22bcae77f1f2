package com.aliyun.rapt.commons.communication.grpc.command.commands;

import com.aliyun.rapt.commons.communication.grpc.command.Command;

/**
 * 熔断命令.
 *
 */
public class CircuitBreakCommand implements Command {

}
