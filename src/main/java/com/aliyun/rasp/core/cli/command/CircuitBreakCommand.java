/*
 * Stateless Command implementation; CircuitBreakProcessor names this class as its command type.
 */
package com.aliyun.rasp.core.cli.command;

import com.aliyun.rasp.core.cli.Command;

public class CircuitBreakCommand implements Command {

}
