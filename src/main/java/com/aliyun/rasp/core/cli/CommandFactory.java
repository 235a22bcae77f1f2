package com.aliyun.rasp.core.cli;

import com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass;
import com.aliyun.rasp.core.cli.command.CircuitBreakCommand;

/**
 * Factory to create commands.
 */
public abstract class CommandFactory {
    /**
     * Create commands by protobuf message.
     * @param controlAgentMessage the message to control rasp.
     * @return the specific command, or null if the action is not supported.
     */
    public static Command createCommand(ControlMessageOuterClass.ControlAgentMessage controlAgentMessage) {
        ControlMessageOuterClass.ACTION action = controlAgentMessage.getAction();
        // Only CIRCUIT_BREAK yields a command; every other action returns null, which callers must
        // check.
        switch (action){
            case CIRCUIT_BREAK:
                return new CircuitBreakCommand();
            default:
                return null;
        }
    }
}
