/*
 * Empty class without fields or methods; it implements no CommandProcessor interface.
 */
package com.aliyun.rasp.core.cli.processor;

public class ShowStatusCommandProcessor {
}
