package com.aliyun.rapt.commons.communication.grpc.command.commands;

import com.aliyun.rapt.commons.communication.grpc.command.Command;

/**
 * 策略更新命令.
 *
 */
public class PolicyUpdateCommand implements Command {

}
