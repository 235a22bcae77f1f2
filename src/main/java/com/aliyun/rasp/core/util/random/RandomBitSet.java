package com.aliyun.rasp.core.util.random;

import java.util.BitSet;
import java.util.Random;

/**
 * Random bit sets for window sampling.
 */
public abstract class RandomBitSet {

    /**
     * Returns a BitSet over [0, capacity) with min(cardinality, capacity) bits set at uniformly
     * random positions (Floyd's sampling).
     */
    public static BitSet genBitSet(int capacity, int cardinality) {
        Random random = RandomGenerators.getOrCreateInstance();
        BitSet bitSet = new BitSet(capacity);
        // Capacity 10 and cardinality 3 give i = 7, 8, 9; each round draws from [0, i].
        for (int i = capacity - Math.min(cardinality, capacity); i < capacity; i++) {
            int position = random.nextInt(i + 1);
            // Earlier rounds only set bits below i, so if position is taken, i is still free; each
            // round adds exactly one bit.
            bitSet.set(bitSet.get(position) ? i : position);
        }
        return bitSet;
    }
}
