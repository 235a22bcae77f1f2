package com.aliyun.rasp.core.resolver.comparator;

/**
 * Computes the difference from source to dest, expressed as type R.
 */
public interface Comparator<T, R> {

    Diff<R> compare(T source, T dest);
}
