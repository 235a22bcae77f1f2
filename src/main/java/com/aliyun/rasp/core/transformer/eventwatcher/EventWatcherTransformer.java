/*
 * Base for transformers whose target is a sandbox EventWatcher. A subclass passes its source class
 * to the constructor. getSourceClass then reports that class, and getTargetClass always reports
 * EventWatcher.class.
 */
package com.aliyun.rasp.core.transformer.eventwatcher;

import com.alibaba.jvm.sandbox.api.listener.ext.EventWatcher;
import com.aliyun.rasp.core.transformer.Transformer;

public abstract class EventWatcherTransformer<S> implements Transformer<S, EventWatcher> {

    private final Class<S> sourceType;

    public EventWatcherTransformer(Class<S> sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public Class<S> getSourceClass() {
        return sourceType;
    }

    @Override
    public Class<EventWatcher> getTargetClass() {
        return EventWatcher.class;
    }
}
