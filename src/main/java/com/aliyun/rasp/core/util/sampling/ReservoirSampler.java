package com.aliyun.rasp.core.util.sampling;

import com.aliyun.rasp.core.util.random.RandomBitSet;

import java.util.BitSet;
import java.util.concurrent.atomic.AtomicInteger;

/***
 *  Window sampling
 */
public class ReservoirSampler implements Sampler {
    private final int capacity;

    private final int cardinality;

    private BitSet bitset;

    private final AtomicInteger counter = new AtomicInteger(0);

    private final boolean wait;

    /**
     * @param capacity    Total the number of times the current cycle is executed && the length of the BitSet
     * @param cardinality Expect to return the number of true values during one cycle
     * @param wait        Whether to cycle sampling
     */
    public ReservoirSampler(int capacity, int cardinality, boolean wait) {
        this.capacity = capacity;
        this.cardinality = cardinality;
        this.wait = wait;
        this.bitset = RandomBitSet.genBitSet(capacity, cardinality);
    }

    @Override
    public boolean needSampling() {
        boolean res = false;
        int count;
        do {
            count = counter.getAndIncrement();
            if (count < capacity) {
                res = bitset.get(count);
            } else if (count == capacity) {
                synchronized (this) {
                    bitset = RandomBitSet.genBitSet(capacity, cardinality);
                    counter.set(0);
                }
            }
        } while (count >= capacity && wait);
        return res;
    }
}
