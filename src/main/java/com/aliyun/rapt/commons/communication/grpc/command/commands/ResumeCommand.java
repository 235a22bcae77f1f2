package com.aliyun.rapt.commons.communication.grpc.command.commands;

import com.aliyun.rapt.commons.communication.grpc.command.Command;

/**
 * 恢复 RASP 命令.
 *
 */
public class ResumeCommand implements Command {

}
