/*
 * Empty type passed to ServletRequestFilter.filter, which ServletSource calls with null.
 */
package com.aliyun.rasp.core.probe.listener;

public class ServletFilterContext {
}
