package com.aliyun.rasp.core.collector.data;

import com.aliyun.rapt.commons.rpc.report.JavaRaspCollect;
import com.aliyun.rasp.core.util.GsonUtil;
import com.aliyun.rasp.core.util.StringUtils;

/**
 * One item of collected data: its type, the id of the event that produced it and the content.
 */
public abstract class DataCollection<T> {

    private final String type;

    private final String eventId;

    private final T content;

    protected DataCollection(String type, String eventId, T content) {
        this.type = type;
        this.eventId = eventId;
        this.content = content;
    }

    public String toJson() {
        return GsonUtil.toJson(this);
    }

    /**
     * The report model; its content is the whole collection as {@link #toJson()} writes it.
     */
    public JavaRaspCollect.DataCollection toModel() {
        // The type and eventId must be set. The content repeats them, because it holds the whole
        // object's JSON.
        return JavaRaspCollect.DataCollection.newBuilder()
                .setType(StringUtils.requireNonNull(type))
                .setEventId(StringUtils.requireNonNull(eventId))
                .setContent(toJson())
                .build();
    }
}
