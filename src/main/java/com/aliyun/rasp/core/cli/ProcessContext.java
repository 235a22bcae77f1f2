package com.aliyun.rasp.core.cli;

/**
 * Process context message.
 */
public class ProcessContext {

}
