package com.aliyun.rasp.core.cli;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.RaspConstants;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.NonNull;

/**
 * The CLI for Rasp, the cli is designed to provide the interface for different command.
 */
public class CommandLineInterface {

    private final static Logger logger = SecurityLogManager.getLogger(RaspConstants.AGENT_NAME);
    /**
     * Command to commandProcessor mapping.
     */
    private final Map<Class<? extends Command>, CommandProcessor<? extends Command>> commandProcessorCommandMap = new ConcurrentHashMap<Class<? extends Command>, CommandProcessor<? extends Command>>();

    /**
     * register the processor.
     * @param commandProcessor processor to handle the command.
     * @param <C> the argument.
     */
    public <C extends Command> void registerProcessor(CommandProcessor<C> commandProcessor) {
        Class<C> commandType = commandProcessor.getCommandType();
        // The first registration wins; a second processor for the same command type is logged and
        // ignored.
        if (!commandProcessorCommandMap.containsKey(commandType)) {
            commandProcessorCommandMap.put(commandType, commandProcessor);
        }else {
            logger.warn("The command {} has been registered.", commandType.getName());
        }

    }

    /**
     * Process the command,call the corresponding processor to process.
     * @param processContext contextual environments for processing
     * @param command the command to be processed.
     * @param <C> command type
     */
    public <C extends Command> void process(ProcessContext processContext,@NonNull C command) {
        // Lookup uses the exact runtime class, so a subclass of a registered command finds no
        // processor. The cast holds because each processor is keyed by its own command type.
        @SuppressWarnings("unchecked")
        CommandProcessor<C> commandProcessor = (CommandProcessor<C>) commandProcessorCommandMap.get(command.getClass());

        // With no processor the command is dropped and the caller gets no error.
        if (commandProcessor == null) {
            logger.warn("Filed to find the processor for command [{}]", command.getClass().getName());
        }else {
            commandProcessor.process(processContext, command);
        }
    }
}
