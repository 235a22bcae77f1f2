/*
 * Singleton that caps, per type, how many distinct hash codes are recorded in a shared Guava
 * cache. Only a cache miss runs CallIfNotCached, which bumps that type's counter, so counters
 * track loads rather than calls.
 */
package com.aliyun.rasp.core.collector;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public enum DataCollectorCache {
    INSTANCE;

    /**
     * Caps entries across all types together; an evicted hash code can load, and be counted,
     * again.
     */
    private final int TOTAL_MAX_CACHE_SIZE = 50;

    /**
     * Nothing here decrements these counters, so eviction or expiry never frees a type's quota.
     */
    private final Map<String, AtomicInteger> dataCollectorTypeCachedMap = new ConcurrentHashMap<>();
    private final Cache<Integer, Object> cacheSet = CacheBuilder.newBuilder()
            .expireAfterWrite(1, TimeUnit.DAYS).maximumSize(TOTAL_MAX_CACHE_SIZE).build();

    public void cache(Object object, String type, Integer maxSize, CallIfNotCached callIfNotCached) throws ExecutionException {
        cacheByHashCode(object.hashCode(), type, maxSize, callIfNotCached);
    }

    // Skips caching once the per-type counter has reached maxSize
    public void cacheByHashCode(Integer hashCode, String type, Integer maxSize, CallIfNotCached callIfNotCached) throws ExecutionException {
        // The first call for a type only creates its counter and skips the limit check, so even
        // maxSize 0 admits one load.
        if (!dataCollectorTypeCachedMap.containsKey(type)) {
            dataCollectorTypeCachedMap.putIfAbsent(type, new AtomicInteger());
        } else if (dataCollectorTypeCachedMap.get(type).get() >= maxSize) {
            return;
        }
        // Keys are bare hash codes, so equal hash codes under different types share one entry and
        // only the first load counts.
        cacheSet.get(hashCode, callIfNotCached);
    }

    /**
     * Precondition: the type already has a counter from cacheByHashCode, since get returns null
     * otherwise.
     */
    public void addCacheCount(String type) {
        dataCollectorTypeCachedMap.get(type).incrementAndGet();
    }

    public static class CallIfNotCached implements Callable<Object> {

        private final String type;

        public CallIfNotCached(String type) {
            this.type = type;
        }

        @Override
        public Object call() throws Exception {
            DataCollectorCache.INSTANCE.addCacheCount(type);
            return new Object();
        }
    }


}
