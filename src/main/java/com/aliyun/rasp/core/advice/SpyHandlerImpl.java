/*
 * Receives the before, after and throw callbacks of a spied call, each with the class, the Method,
 * the target and the arguments, plus the return value or the throwable. The three bodies here are
 * empty. A concurrent map keyed by event id holds the EventHandlers, and invoke ids come from an
 * atomic counter that starts at 1000.
 */
package com.aliyun.rasp.core.advice;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.RaspConstants;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.aliyun.rasp.SpyHandler;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implementation of {@link SpyHandler},which used in Rasp core inner.
 */
public class SpyHandlerImpl extends SpyHandler {

    private final static Logger logger = SecurityLogManager.getLogger(RaspConstants.AGENT_NAME);


    /**
     * Mapping of EventId & EventHandler
     */
    private final Map<Integer,EventHandler> mappingOfEventHandler
            = new ConcurrentHashMap<Integer,EventHandler>();

    /**
     * sequencer for invoke id.
     */
    private final AtomicInteger invokeIdSequencer = new AtomicInteger(1000);

    /**
     * Returns at once without reading or changing the arguments.
     */
    @Override
    public void spyOnBefore(Class<?> clazz, Method methodInfo, Object target, Object[] args) {

    }

    @Override
    public void spyOnAfter(Class<?> clazz, Method methodInfo, Object target, Object[] args, Object returnObject) {

    }

    @Override
    public void spyOnThrow(Class<?> clazz, Method methodInfo, Object target, Object[] args, Throwable throwable) {

    }
}
