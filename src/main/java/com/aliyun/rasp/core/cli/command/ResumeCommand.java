/*
 * Declares an empty class with no fields, methods or declared supertype.
 */
package com.aliyun.rasp.core.cli.command;

public class ResumeCommand {
}
