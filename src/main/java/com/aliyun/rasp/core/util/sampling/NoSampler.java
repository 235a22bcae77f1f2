package com.aliyun.rasp.core.util.sampling;

/**
 * No sampling, always pass sampling
 */
public class NoSampler implements Sampler {
    @Override
    public boolean needSampling() {
        return true;
    }
}
