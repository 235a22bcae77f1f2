/*
 * Process-wide singleton mapping string keys to samplers, plus one shared default.
 */
package com.aliyun.rasp.core.util.sampling;

import com.google.common.collect.Maps;

import java.util.Map;

/**
 * Sampler holder, some Sampler strategies can be customized
 */
public enum Samplers {
    INSTANCE;

    private final Map<String, Sampler> samplerMap = Maps.newHashMap();
    /**
     * Default: 64-call cycles, 30 samples each, switching at 60 and 600 calls per minute, at most
     * 4 tokens per second, preheat on, no wait.
     */
    private final Sampler defaultSampler = new SimpleAdaptiveSampler(30, 60, 600, 4);


    public void put(String key, Sampler sampler) {
        this.samplerMap.put(key, sampler);
    }

    public Sampler get(String key) {
        return this.samplerMap.get(key);
    }

    public Sampler getDefaultSampler() {
        return defaultSampler;
    }
}
