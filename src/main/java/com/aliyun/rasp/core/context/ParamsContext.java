/*
 * Records, per thread, which tags each parameter string carries while a request is active. Each
 * thread owns a small Guava cache that maps a parameter to a BitSet indexed by ParamTagType
 * ordinal. addParam sets bits, hasParam reads them, and clear discards the thread's cache.
 */
package com.aliyun.rasp.core.context;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.BitSet;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public enum ParamsContext {

    INSTANCE;

    private final static Logger logger = SecurityLogManager.getLogger("params");

    /*
     * Cache<Param, BitSet{Idx:ParamType}>
     */
    private final ThreadLocal<Cache<String, BitSet>> paramsThreadLocal = new ThreadLocal<Cache<String, BitSet>>() {
        @Override
        protected Cache<String, BitSet> initialValue() {
            // Entries expire one minute after they are created, because later bit changes are not
            // cache writes, and at most 30 are kept. A dropped parameter then reads as untagged.
            return CacheBuilder.newBuilder()
                    .expireAfterWrite(1, TimeUnit.MINUTES)
                    .maximumSize(30).build();
        }
    };

    public void addParam(String param, ParamTagType paramTagType) {
        // Outside a request, tags are not recorded and the thread's cache is discarded, so nothing
        // from an earlier request remains.
        if (RequestContainer.getRequest() == null) {
            clear();
            return;
        }
        Cache<String, BitSet> cache = paramsThreadLocal.get();
        try {
            BitSet bitSet = cache.get(param, new Callable<BitSet>() {
                @Override
                public BitSet call() throws Exception {
                    // The loader runs only the first time a parameter is seen. Later calls reuse
                    // and mutate the same BitSet.
                    return new BitSet(ParamTagType.values().length);
                }
            });

            // For example, RAM_AUTH has ordinal 1, so tagging a parameter with it sets bit 1.
            bitSet.set(paramTagType.ordinal());

        } catch (Exception e) {
        }
    }

    public boolean hasParam(String param, ParamTagType paramTagType) {
        // getIfPresent never creates an entry, so queries do not fill the cache.
        BitSet bitSet = paramsThreadLocal.get().getIfPresent(param);
        if (bitSet != null) {
            return bitSet.get(paramTagType.ordinal());
        }
        return false;
    }

    public void clear() {
        paramsThreadLocal.get().invalidateAll();
        // Removing the value after invalidating means the next get on this thread builds a fresh
        // cache through initialValue.
        paramsThreadLocal.remove();
    }
}
