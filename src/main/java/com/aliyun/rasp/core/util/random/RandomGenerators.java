package com.aliyun.rasp.core.util.random;

import com.google.common.annotations.VisibleForTesting;

import sun.misc.Contended;

/**
 * Holder for RandomGenerator instance,also with unit testing support.
 */
public class RandomGenerators {

    /**
     * Padded to keep this hot volatile field off cache lines shared with other data.
     */
    @Contended
    private static volatile RandomGenerator currentRandomGenerator;

    /**
     * Do not call this method outside of unit tests.
     */
    @VisibleForTesting
    public static synchronized void setInstance(RandomGenerator randomGenerator) {
        currentRandomGenerator = randomGenerator;
    }

    public static synchronized void reset() {
        currentRandomGenerator = null;
    }

    /**
     * return the current random generator instance,otherwise create a new instance and return.
     */
    public static RandomGenerator getOrCreateInstance() {
        if (currentRandomGenerator == null) {
            synchronized (RandomGenerators.class) {
                if (currentRandomGenerator == null) {
                    currentRandomGenerator = new RandomGenerator();
                }
            }
        }
        return currentRandomGenerator;
    }
}
