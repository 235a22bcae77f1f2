/*
 * Declares an empty class with no fields or methods.
 */
package com.aliyun.rasp.core.transformer.eventwatcher;

public class EventWatcherTransformContext {
}
