package com.aliyun.rapt.commons.utils;

/**
 * Loads classes through a given class loader; names may use '$' or '.' for nested classes.
 */
public class ClassUtils {

    public static Class<?> forName(String name, ClassLoader classLoader) throws ClassNotFoundException {
        return org.apache.commons.lang3.ClassUtils.getClass(classLoader, name);
    }

    /**
     * @return the class, or null when the loader cannot load or link it
     */
    public static Class<?> forNameQuietly(String name, ClassLoader classLoader) {
        // LinkageError is caught as well, so a class that is found but cannot be linked gives null
        // instead of an error.
        try {
            return forName(name, classLoader);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
