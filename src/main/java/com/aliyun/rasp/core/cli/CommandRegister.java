package com.aliyun.rasp.core.cli;

import com.aliyun.rasp.core.cli.processor.CircuitBreakProcessor;

/**
 * Register command and its processor.
 */
public abstract class CommandRegister {
    /**
     * Register the commands' processor
     * @param commandLineInterface command line for specific processor.
     */
    public void register(CommandLineInterface commandLineInterface) {
        //register circuit break processor into cli.
        commandLineInterface.registerProcessor(new CircuitBreakProcessor());
    }
}
