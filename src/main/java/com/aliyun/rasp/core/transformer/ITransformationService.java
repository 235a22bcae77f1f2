/*
 * Contract for checking whether an object or a type pair can be converted, and for converting it
 * with or without a context.
 */
package com.aliyun.rasp.core.transformer;

public interface ITransformationService {
    boolean canTransform(Object source);

    boolean canTransform(Class<?> sourceType, Class<?> targetType);

    <S, T> T transform(S source, Class<T> targetType);

    <S, T> T transform(S source, Class<T> targetType, Object context);
}
