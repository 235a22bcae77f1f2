/*
 * Pairs CircuitBreakCommand with the CommandProcessor interface: getCommandType returns that
 * command's class literal, and process receives a context and a command but leaves both untouched.
 */
package com.aliyun.rasp.core.cli.processor;

import com.aliyun.rasp.core.cli.CommandProcessor;
import com.aliyun.rasp.core.cli.ProcessContext;
import com.aliyun.rasp.core.cli.command.CircuitBreakCommand;

public class CircuitBreakProcessor implements CommandProcessor<CircuitBreakCommand> {
    @Override
    public void process(ProcessContext context, CircuitBreakCommand command) {
    }

    @Override
    public Class<CircuitBreakCommand> getCommandType() {
        return CircuitBreakCommand.class;
    }
}
