/*
 * Keeps one static, shared registry from command class to processor, filled by registerProcessor
 * and read by process. Commands are routed by their exact runtime class, so a processor must be
 * registered before its commands arrive, or they are only logged and dropped.
 */
package com.aliyun.rapt.commons.communication.grpc.command;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.NonNull;

public abstract class CommandHandler {

    private final static Logger logger = SecurityLogManager.getLogger("rasp");

    /**
     * Keyed by exact class, so a subclass of a registered command type finds no processor.
     */
    private static Map<Class<? extends Command>, CommandProcessor<? extends Command>> commandProcessorCommandMap
        = new ConcurrentHashMap<>();


    public static <C extends Command> void registerProcessor(
        CommandProcessor<C> commandProcessor) {
        Class<C> commandType = commandProcessor.getCommandType();
        // First registration wins: a later processor for the same type is not stored, only warned
        // about.
        if (!commandProcessorCommandMap.containsKey(commandType)) {
            commandProcessorCommandMap.put(commandType, commandProcessor);
        } else {
            logger.warn(
                "The command {} has been registered.",
                commandType.getName());
        }
    }

    /**
     * The unchecked cast holds because registerProcessor stores each processor under its own
     * command type.
     */
    @SuppressWarnings("unchecked")
    public static <C extends Command> void process(ProcessContext processContext,
                                                   @NonNull C command) {
        CommandProcessor<C> commandProcessor =
                (CommandProcessor<C>) commandProcessorCommandMap.get(command.getClass());
        if (commandProcessor != null) {
            commandProcessor.process(processContext, command);
        } else {
            logger.info("Filed to find the processor for command [{}]", command.getClass().getName());
        }
    }
}
