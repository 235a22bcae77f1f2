/*
 * A yes-or-no decision, made on each call, on whether to sample.
 */
package com.aliyun.rasp.core.util.sampling;

/**
 * request sampler
 */
public interface Sampler {
    boolean needSampling();
}
