package com.aliyun.rapt.commons.communication.grpc.command;

/**
 * 抽象由 Admin 端下发的 Command.
 *
 */
public interface Command {}
