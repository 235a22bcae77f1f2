/*
 * Adds headers to an OkHttp Request object, or reads a header from one, without compiling against
 * OkHttp, using reflection on whichever of its two package layouts the object comes from. A
 * request is matched by its exact class name to a package prefix. A ReflectionHelper holding the
 * Request and Request.Builder methods for that prefix and class loader is then taken from a small
 * cache, or built on first use. Adding headers copies the request through newBuilder, sets each
 * header on the builder and builds a new request. Any lookup or reflective failure returns the
 * original request, or null for a header read.
 */
package com.aliyun.rasp.core.trace;

import com.aliyun.rapt.commons.com.google.common.cache.Cache;
import com.aliyun.rapt.commons.com.google.common.cache.CacheBuilder;
import com.aliyun.rapt.commons.utils.ClassUtils;
import com.aliyun.rasp.core.util.ReflectionUtils;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class OkHttpClientRequestHandler {

    /**
     * Keyed by a hash of the request's class loader and prefix, so the same library loaded by
     * separate class loaders gets separate helpers; entries unused for an hour are dropped, and at
     * most ten are kept.
     */
    private static final Cache<Integer, ReflectionHelper> reflectionHelperCache = CacheBuilder.newBuilder()
            .expireAfterAccess(1, TimeUnit.HOURS).maximumSize(10).build();

    private static final String OKHTTP_PREFIX = "com.squareup.okhttp";
    private static final String OKHTTP3_PREFIX = "okhttp3";

    private static final String OKHTTP_REQUEST_CLASS_SUFFIX = ".Request";
    private static final String OKHTTP_REQUEST_BUILDER_CLASS_SUFFIX = ".Request$Builder";

    /**
     * Callers must use the returned request, since the headers are on a new request built from a
     * copy and the argument keeps its old headers; an empty map still builds and returns a fresh
     * copy.
     */
    public static Object addHeaders(Object originalRequest, Map<String, String> headers) {
        ReflectionHelper reflectionHelper = getReflectionHelper(originalRequest);
        if (reflectionHelper == null) {
            return originalRequest;
        }
        try {
            Object builder = reflectionHelper.newBuilder(originalRequest);
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // The builder's header(name, value) sets the value and replaces any header of the
                // same name, so map entries override headers already on the request.
                reflectionHelper.builderAddHeader(builder, entry.getKey(), entry.getValue());
            }
            return reflectionHelper.builderBuild(builder);
        } catch (Throwable e) {
            return originalRequest;
        }
    }

    public static String getHeader(Object originalRequest, String key) {
        ReflectionHelper reflectionHelper = getReflectionHelper(originalRequest);
        if (reflectionHelper == null) {
            return null;
        }
        try {
            return reflectionHelper.getHeader(originalRequest, key);
        } catch (Throwable e) {
            return null;
        }
    }

    private static ReflectionHelper getReflectionHelper(final Object originalRequest) {
        if (originalRequest == null) {
            return null;
        }
        // Only objects whose class is exactly okhttp3.Request or com.squareup.okhttp.Request pass;
        // subclasses and other types have different canonical names, so they get null here.
        final String prefix = checkAndGetPrefix(originalRequest.getClass().getCanonicalName());
        if (prefix == null) {
            return null;
        }
        final ClassLoader bizClassLoader = originalRequest.getClass().getClassLoader();
        final Integer hashCode = Objects.hash(bizClassLoader.hashCode(), prefix);
        try {
            return reflectionHelperCache.get(hashCode, new Callable<ReflectionHelper>() {
                @Override
                public ReflectionHelper call() throws Exception {
                    return new ReflectionHelper(prefix, bizClassLoader);
                }
            });
        } catch (Exception e) {
            return null;
        }
    }

    private static String checkAndGetPrefix(String s) {
        // For example, the name okhttp3.Request equals the second concatenation and yields the
        // prefix okhttp3, which the helper then extends to okhttp3.Request$Builder.
        if ((OKHTTP_PREFIX + OKHTTP_REQUEST_CLASS_SUFFIX).equals(s)) {
            return OKHTTP_PREFIX;
        } else if ((OKHTTP3_PREFIX + OKHTTP_REQUEST_CLASS_SUFFIX).equals(s)) {
            return OKHTTP3_PREFIX;
        }
        return null;
    }

    /**
     * Resolves the four methods once per prefix and class loader, loading the classes through the
     * request's own loader so they match the object's class.
     */
    static class ReflectionHelper {

        Class<?> RequestClass;
        Class<?> BuilderClass;
        Method requestHeaderMethod;
        Method newBuilderMethod;
        Method builderHeaderMethod;
        Method builderBuildMethod;

        public ReflectionHelper(String prefix, ClassLoader bizClassloader) {
            RequestClass = ClassUtils.forNameQuietly(prefix + OKHTTP_REQUEST_CLASS_SUFFIX, bizClassloader);
            BuilderClass = ClassUtils.forNameQuietly(prefix + OKHTTP_REQUEST_BUILDER_CLASS_SUFFIX, bizClassloader);
            // Request.header(String) returns the first value for that name, or null when the
            // header is absent.
            requestHeaderMethod = ReflectionUtils.findMethod(RequestClass, "header", String.class);
            newBuilderMethod = ReflectionUtils.findMethod(RequestClass, "newBuilder");
            builderHeaderMethod = ReflectionUtils.findMethod(BuilderClass, "header", String.class, String.class);
            builderBuildMethod = ReflectionUtils.findMethod(BuilderClass, "build");
        }

        public String getHeader(Object request, String key) throws Exception {
            return (String) requestHeaderMethod.invoke(request, key);
        }

        public Object newBuilder(Object request) throws Exception {
            return newBuilderMethod.invoke(request);
        }

        public void builderAddHeader(Object builder, String key, String value) throws Exception {
            builderHeaderMethod.invoke(builder, key, value);
        }

        public Object builderBuild(Object builder) throws Exception {
            return builderBuildMethod.invoke(builder);
        }
    }
}
