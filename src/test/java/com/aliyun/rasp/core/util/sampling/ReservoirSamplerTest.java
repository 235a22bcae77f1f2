/*
 * Calls needSampling ten times on a sampler built with 10, 3 and false, and expects exactly three
 * true answers.
 */
package com.aliyun.rasp.core.util.sampling;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ReservoirSamplerTest {

    @Test
    public void samplesExactlyCardinalityPerWindow() {
        ReservoirSampler sampler = new ReservoirSampler(10, 3, false);
        int sampled = 0;
        for (int i = 0; i < 10; i++) {
            sampled += sampler.needSampling() ? 1 : 0;
        }
        assertEquals(3, sampled);
    }
}
