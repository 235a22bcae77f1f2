package com.aliyun.rasp.core.cli.command;

/**
 * Defined the cli command[startup]
 */
public class StartupCommand {
}
