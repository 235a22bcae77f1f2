package com.aliyun.rasp.core.cli;

/**
 * Processor for commands of a specific type.
 */
public interface CommandProcessor<C extends Command> {
    /**
     * Process the command of the specific command type.
     * @param processContext the context of processing.
     * @param command the command to be processed.
     */
    void process(ProcessContext processContext, C command);

    /**
     * The type of commands which the processor handles.
     * @return the type of command. must not be null.
     */
    Class<C> getCommandType();
}
