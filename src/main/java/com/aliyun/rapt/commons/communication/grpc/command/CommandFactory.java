/*
 * Turns the action of a control message into a new, empty command of the matching type; the
 * command carries none of the message's data.
 */
package com.aliyun.rapt.commons.communication.grpc.command;

import com.aliyun.rapt.commons.communication.grpc.command.commands.CircuitBreakCommand;
import com.aliyun.rapt.commons.communication.grpc.command.commands.PolicyUpdateCommand;
import com.aliyun.rapt.commons.communication.grpc.command.commands.ResumeCommand;
import com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass;

public abstract class CommandFactory {

    public static Command createCommand(ControlMessageOuterClass.ControlAgentMessage controlAgentMessage) {
        ControlMessageOuterClass.ACTION action = controlAgentMessage.getAction();
        switch (action) {
            case CIRCUIT_BREAK: {
                return new CircuitBreakCommand();
            }
            case RESUME: {
                return new ResumeCommand();
            }
            case POLICY_UPDATE: {
                return new PolicyUpdateCommand();
            }
            default:
                // Any action other than the three listed yields null, so check the result before
                // handing it to CommandHandler.process, whose command parameter is marked
                // non-null.
                return null;
        }
    }
}
