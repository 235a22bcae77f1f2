package com.aliyun.rasp.core.advice;

/**
 * Handler for {@link EventType}'s Hooker.
 *
 */
public class EventHandler {


}
