/*
 * Keeps one process-wide registry of transformers keyed by their exact source class and sends
 * conversions to them. transform gathers every transformer whose source class the object is an
 * instance of and whose target class is assignable to the requested type. selectTransformer then
 * picks one, skipping any whose TransformConditional rejects the source. canTransform(Object)
 * looks only at the object's exact runtime class, so it can report false where transform would
 * still find a transformer registered for a supertype.
 */
package com.aliyun.rasp.core.transformer;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.collections.CollectionUtils;

public enum TransformationService implements TransformerRegistry, ITransformationService {
    /**
     * Enum singleton: every registration and lookup goes through this one instance.
     */
    instance;

    /**
     * Each list is copy-on-write, so lookups iterate a stable snapshot while addTransformer
     * appends.
     */
    private final ConcurrentMap<Class<?>, List<Transformer<?, ?>>> registeredTransformers
            = new ConcurrentHashMap<Class<?>, List<Transformer<?, ?>>>(16);

    public boolean canTransform(Object source) {
        Class<?> sourceType = Preconditions.checkNotNull(source).getClass();

        if (!registeredTransformers.containsKey(sourceType)) {
            return false;
        }

        return selectTransformer(registeredTransformers.get(sourceType), source, null) != null;
    }

    private static final Class<TransformConditional> TRANSFORM_CONDITIONAL_CLASS = TransformConditional.class;

    /**
     * Returns the first suitable transformer when targetType is null; otherwise the first whose
     * target class equals targetType, else the first suitable one, or null if none is suitable.
     * Example: for [A rejected by its condition, B targeting Number, C targeting Integer] and
     * target Integer, A is skipped, B is kept as candidate and C is returned.
     */
    private Transformer<?, ?> selectTransformer(List<Transformer<?, ?>> transformers, Object source,
                                                Class<?> targetType) {
        Transformer<?, ?> candidate = null;

        for (Transformer<?, ?> transformer : transformers) {
            boolean isSuitable = false;
            if (TRANSFORM_CONDITIONAL_CLASS.isInstance(transformer)) {
                if (TRANSFORM_CONDITIONAL_CLASS.cast(transformer).canTransform(source)) {
                    isSuitable = true;
                }
            } else {
                isSuitable = true;
            }

            if (!isSuitable) {
                continue;
            }

            if (targetType == null) {
                return transformer;
            }

            if (transformer.getTargetClass().equals(targetType)) {
                return transformer;
            }

            if (candidate == null) {
                candidate = transformer;
            }
        }

        // no exact target match: fall back to the first suitable transformer
        return candidate;
    }

    /**
     * Unlike the object overload, this needs the exact source class as a key, ignores
     * TransformConditional and accepts any target class assignable to targetType, which must be
     * non-null.
     */
    public boolean canTransform(Class<?> sourceType, Class<?> targetType) {
        if (!registeredTransformers.containsKey(sourceType)) {
            return false;
        }

        List<Transformer<?, ?>> transformers = registeredTransformers.get(sourceType);
        for (Transformer<?, ?> transformer : transformers) {
            if (targetType.isAssignableFrom(transformer.getTargetClass())) {
                return true;
            }
        }

        return false;

    }

    public <S, T> T transform(S source, Class<T> targetType) {
        return transform(source, targetType, null);
    }

    public <S, T> T transform(S source, Class<T> targetType, Object context) {
        Preconditions.checkNotNull(source);
        Preconditions.checkNotNull(targetType);

        // When several registered source classes match, the list order follows the map's iteration
        // order, and that order decides the fallback pick.
        List<Transformer<?, ?>> transformers = findTransformers(source, targetType);

        if (CollectionUtils.isNotEmpty(transformers)) {
            if (context != null) {
                // If every matching transformer rejects the source, selection returns null and
                // checkNotNull throws NullPointerException instead of the IllegalArgumentException
                // below.
                return ((Transformer<S, T>) Preconditions.checkNotNull(selectTransformer(transformers, source, targetType)))
                        .transform(source, context);
            }
            return ((Transformer<S, T>) Preconditions.checkNotNull(selectTransformer(transformers, source, targetType)))
                    .transform(source);
        }

        throw new IllegalArgumentException("Source typed " + source.getClass()
                + " cannot be transformmed to type " + targetType);
    }


    private List<Transformer<?, ?>> findTransformers(Object source, Class<?> targetType) {
        List<Transformer<?, ?>> transformers = Lists.newArrayList();

        for (Map.Entry<Class<?>, List<Transformer<?, ?>>> entry : registeredTransformers.entrySet()) {
            if (entry.getKey().isInstance(Objects.requireNonNull(source))) {

                for (Transformer<?, ?> transformer : entry.getValue()) {
                    if (Objects.requireNonNull(targetType).isAssignableFrom(transformer.getTargetClass())) {
                        transformers.add(transformer);
                    }
                }
            }
        }

        return transformers;
    }


    public void addTransformer(Transformer<?, ?> transformer) {
        Class<?> sourceClass = Preconditions.checkNotNull(transformer).getSourceClass();

        List<Transformer<?, ?>> list = new CopyOnWriteArrayList<Transformer<?, ?>>();
        // putIfAbsent keeps one list per source class when adds race; the new list is discarded if
        // one already exists, so the get below must read back the stored list. Duplicates are not
        // checked.
        registeredTransformers.putIfAbsent(sourceClass, list);

        registeredTransformers.get(sourceClass).add(transformer);
    }

    @VisibleForTesting
    void clear() {
        registeredTransformers.clear();
    }
}
