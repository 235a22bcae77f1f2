/*
 * Counting multiset of tag strings. addTag increments a per-tag counter, removeTag decrements it
 * and drops the entry at zero, and hasTag tests for a positive count. Nested pairs balance: after
 * addTag("x") twice and removeTag("x") once, x has count 1, so hasTag("x") is still true.
 */
package com.aliyun.rasp.core.context;

import com.google.common.collect.Maps;

import java.util.Map;

import org.apache.commons.lang3.mutable.MutableInt;

public class Tags implements Cloneable {

    private final Map<String, MutableInt> tags = Maps.newConcurrentMap();

    public void addTag(String tag) {
        MutableInt cnt = tags.get(tag);
        if (cnt == null) {
            cnt = new MutableInt();
            tags.put(tag, cnt);
        }
        cnt.increment();
    }

    /**
     * Removing an absent tag does nothing, so the count never goes below zero this way.
     */
    public void removeTag(String tag) {
        MutableInt cnt = tags.get(tag);
        if (cnt == null) {
            return;
        }
        if (cnt.decrementAndGet() == 0) {
            tags.remove(tag);
        }
    }

    public boolean hasTag(String tag) {
        if (!tags.containsKey(tag)) {
            return false;
        }
        // The key may disappear between containsKey and get, and the null check covers that.
        MutableInt cnt = tags.get(tag);
        if (cnt == null) {
            return false;
        }
        return cnt.getValue() > 0;
    }

    public void clear() {
        this.tags.clear();
    }

    @Override
    public Tags clone() {
        // Each counter is copied into a new MutableInt, so the clone and the original count
        // independently.
        Tags newTags = new Tags();
        for (Map.Entry<String, MutableInt> entry : this.tags.entrySet()) {
            newTags.tags.put(entry.getKey(), new MutableInt(entry.getValue().getValue()));
        }
        return newTags;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        for (Map.Entry<String, MutableInt> entry : this.tags.entrySet()) {
            // Zero counts are skipped. For counts a=2 and b=1 the output reads {a:2,b:1,}, with a
            // trailing comma and no fixed order.
            if (entry.getValue().getValue() > 0) {
                sb.append(entry.getKey()).append(':').append(entry.getValue().getValue()).append(',');
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
