package com.aliyun.rasp.core.cli;

/**
 * Command interface.
 */
public interface Command {

}
