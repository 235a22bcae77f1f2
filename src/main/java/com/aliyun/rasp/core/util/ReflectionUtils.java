package com.aliyun.rasp.core.util;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.apache.commons.lang3.reflect.MethodUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reflective access to fields and methods of application classes. Fields found are cached per
 * class until {@link #clearCache()}.
 */
public abstract class ReflectionUtils {

    /**
     * Classes are held strongly until clearCache().
     */
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new ConcurrentHashMap<>();

    /**
     * Reads the named field of clazz or one of its superclasses from target (null for a static
     * field).
     */
    public static Object getFieldValue(Class<?> clazz, String fieldName, Object target)
            throws NoSuchFieldException, IllegalAccessException {
        Map<String, Field> fields = FIELDS.computeIfAbsent(clazz, k -> new ConcurrentHashMap<>());
        Field field = fields.get(fieldName);
        if (field == null) {
            // Private fields are made accessible. A field that is not found is not cached, so each
            // miss searches again.
            field = FieldUtils.getField(clazz, fieldName, true);
            if (field == null) {
                throw new NoSuchFieldException(clazz.getName() + "." + fieldName);
            }
            fields.put(fieldName, field);
        }
        // target is ignored for a static field; for an instance field it must be an instance of
        // the declaring class.
        return field.get(target);
    }

    /**
     * The method of clazz or a superclass with that name and parameter types (or the closest
     * assignable ones); null if there is none.
     */
    public static Method findMethod(Class<?> clazz, String name, Class<?>... paramTypes) {
        return MethodUtils.getMatchingMethod(clazz, name, paramTypes);
    }

    public static void clearCache() {
        FIELDS.clear();
    }
}
