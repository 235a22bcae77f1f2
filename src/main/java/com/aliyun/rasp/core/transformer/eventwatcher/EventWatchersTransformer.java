/*
 * Base for transformers whose target is an EventWatchers collection. A subclass passes its source
 * class to the constructor. getSourceClass then reports that class, and getTargetClass always
 * reports EventWatchers.class.
 */
package com.aliyun.rasp.core.transformer.eventwatcher;

import com.aliyun.rasp.core.context.eventwatcher.EventWatchers;
import com.aliyun.rasp.core.transformer.Transformer;

public abstract class EventWatchersTransformer<S> implements Transformer<S, EventWatchers> {

    private final Class<S> sourceType;

    public EventWatchersTransformer(Class<S> sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public Class<S> getSourceClass() {
        return sourceType;
    }

    @Override
    public Class<EventWatchers> getTargetClass() {
        return EventWatchers.class;
    }
}
