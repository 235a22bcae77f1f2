/*
 * Finds classes under a package prefix that implement Transformer and keeps those whose annotation
 * Transformer names a scope in the configured set. It then creates one instance of each and passes
 * it into a TransformerRegistry. The Reflections index is built once in the constructor, but
 * filtering and instantiation rerun on every registerTransformers call, so each call produces
 * fresh instances.
 */
package com.aliyun.rasp.core.transformer;

import com.google.common.collect.Sets;

import java.util.Iterator;
import java.util.Set;

import lombok.NonNull;

import org.apache.commons.lang3.ArrayUtils;
import org.reflections.Reflections;
import org.reflections.scanners.Scanner;

public class AutoTransformerRegistrar implements TransformerRegistrar {

    public static final String DEFAULT_PREFIX = "com.aliyun.rasp.core.transformer";
    public static final String DEFAULT_SCOPE = "production";
    private static final String[] DEFAULT_SCOPES = {DEFAULT_SCOPE};

    private final Reflections reflections;
    private final Set<String> scopes;

    public AutoTransformerRegistrar() {
        this(DEFAULT_PREFIX);
    }

    public AutoTransformerRegistrar(@NonNull String prefix, String... scopes) {
        this.reflections = new Reflections(prefix, new Scanner[0]);
        // A null or empty scopes argument falls back to the single scope "production"; repeated
        // scopes collapse in the set.
        this.scopes = Sets.newHashSet(ArrayUtils.isEmpty(scopes) ? DEFAULT_SCOPES : scopes);
    }

    @Override
    public void registerTransformers(TransformerRegistry registry) {
        for (Class<? extends Transformer> type : searchTransformers()) {
            try {
                // newInstance needs an accessible no-argument constructor; a class that fails is
                // printed and skipped so the remaining ones still register.
                registry.addTransformer(type.newInstance());
            } catch (InstantiationException | IllegalAccessException e) {
                // TODO: log it
                e.printStackTrace();
            }
        }
    }

    private Set<Class<? extends Transformer>> searchTransformers() {
        Set<Class<? extends Transformer>> typesOfTransformer = reflections.getSubTypesOf(Transformer.class);

        for (Iterator<Class<? extends Transformer>> iterator = typesOfTransformer.iterator();
             iterator.hasNext(); ) {
            Class<? extends Transformer> typeOfTransformer = iterator.next();
            com.aliyun.rasp.core.transformer.annotation.Transformer
                    annotationOfTransformer = typeOfTransformer.getAnnotation(
                            com.aliyun.rasp.core.transformer.annotation.Transformer.class);
            // Unannotated subtypes are dropped; an annotated class without an explicit scope
            // carries "production" and so passes the default filter.
            if (annotationOfTransformer != null && scopes.contains(annotationOfTransformer.scope())) {
                // keep
            } else {
                iterator.remove();
            }
        }

        return typesOfTransformer;
    }
}
