package com.aliyun.rasp.core.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Size-bounded set stored as LinkedHashMap keys: add stores a dummy value, and once size exceeds
 * maxCapacity the first-inserted key is evicted.
 */
public class LRUCacheSet<K> extends LinkedHashMap<K, Object> {

    private final int maxCapacity;

    public LRUCacheSet(final int maxCapacity) {
        this.maxCapacity = maxCapacity;
    }

    @Override
    protected boolean removeEldestEntry(final Map.Entry<K, Object> eldest) {
        return size() > maxCapacity;
    }

    public void add(final K k) {
        put(k, new Object());
    }

}
