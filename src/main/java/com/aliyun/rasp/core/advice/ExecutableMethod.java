package com.aliyun.rasp.core.advice;

import java.lang.annotation.Annotation;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.InvocationTargetException;

/**
 * Rasp provides its own abstraction method to avoid small differences between common method and shadow jvm method.<br/>
 *  including one jvm method reflection type.
 */
public interface ExecutableMethod {

    /**
     * If the reflected object is accessible.
     * @return true if accessible.
     */
    boolean isAccessible();

    /**
     * Returns the Java language access modifiers for the method or constructor
     * represented by this Member, as an integer.  The {@code Modifier} class should
     * be used to decode the modifiers.
     * @return the java modifier.
     *
     * @see  java.lang.reflect.Modifier
     */
    int getModifiers();

    /**
     * Set the visible of the underlying target.
     * @param visible whether the target is accessible.
     */
    void setAccessible(boolean visible);

    /**
     * Returns the name of the underlying member.
     * @return return the name of the underlying
     */
    String getName();

    /**
     * Returns an array of {@code Class} objects that represent
     * the formal parameter types, in declaration order, of the executable
     * represented by this object.
     * @return Returns an array of {@code Class} objects
     */
    Class<?>[] getParameterTypes();

    Annotation[] getAnnotations();

    /**
     * Class that declares the member, which may differ from the class it was looked up through.
     */
    Class<?> getDeclaringClass();

    Class<?> getReturnType();

    Class<?>[] getExceptionTypes();

    /**
     * Only annotations written directly on this member.
     */
    Annotation[] getDeclaredAnnotations();

    String signature();

    /**
     * The wrapped reflection object that the accessibility and invocation calls act on.
     */
    AccessibleObject getTarget();

    /**
     * Invoke the underlying target object if allowed.
     * @param target the object to invoke on.
     * @param args the arguments of the invocation.
     * @return the result of the invocation.
     */
    Object invoke(Object target, Object... args)
            throws IllegalAccessException, InvocationTargetException, InstantiationException;
}
