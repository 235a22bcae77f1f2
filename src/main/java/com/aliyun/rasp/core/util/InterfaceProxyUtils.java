package com.aliyun.rasp.core.util;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.apache.commons.lang3.reflect.MethodUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Typed views ("puppets") of objects whose classes the agent cannot name, such as application
 * classes from another class loader. Each interface method calls the target's method of the same
 * name (or {@link ProxyMethod} name) and parameter types, or ones the interface's types can be
 * passed to, or reads a {@link FieldName} field. Results are returned as they are; a target that
 * lacks the method makes the call throw NoSuchMethodException.
 */
public abstract class InterfaceProxyUtils {

    /**
     * Calls the target method of this name instead.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface ProxyMethod {
        String name();
    }

    /**
     * Reads the target field of this name (in the class or a superclass) instead of calling a
     * method.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface FieldName {
        String name();
    }

    /**
     * Target members per target class and interface method, until {@link #clear()}.
     */
    private static final Map<Class<?>, Map<Method, AccessibleObject>> MEMBERS = new ConcurrentHashMap<>();

    public static <T> T puppet(Class<T> iface, Object target) {
        return puppet(iface, target, target.getClass());
    }

    /**
     * Resolves the members on targetClass; with a null target only static members can be used.
     */
    public static <T> T puppet(Class<T> iface, final Object target, final Class<?> targetClass) {
        // A target that already implements the interface is returned as it is, with no proxy.
        if (iface.isInstance(target)) {
            return iface.cast(target);
        }
        return iface.cast(Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // A proxy forwards only equals, hashCode and toString from Object. Equality and
                // hash go by the proxy's identity, and toString names the target.
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return "puppet of " + (target == null ? targetClass : target);
                    }
                }
                AccessibleObject member = resolve(targetClass, method);
                if (member instanceof Field) {
                    // With a null target only a static field can be read; an instance field makes
                    // Field.get throw NullPointerException.
                    return ((Field) member).get(target);
                }
                try {
                    // Arguments pass unchanged; the chosen method may take wider parameter types
                    // than the interface method.
                    return ((Method) member).invoke(target, args);
                } catch (InvocationTargetException e) {
                    // Unwrapped, so the caller sees the target's own exception.
                    throw e.getCause();
                }
            }
        }));
    }

    public static void clear() {
        MEMBERS.clear();
    }

    private static AccessibleObject resolve(Class<?> targetClass, Method method) throws NoSuchMethodException {
        // Two threads may resolve the same method at once. Both find the same member, and the
        // later put wins.
        Map<Method, AccessibleObject> members = MEMBERS.computeIfAbsent(targetClass, k -> new ConcurrentHashMap<>());
        AccessibleObject member = members.get(method);
        // A member that is not found is not cached, so every call searches again and throws.
        if (member == null) {
            member = find(targetClass, method);
            members.put(method, member);
        }
        return member;
    }

    private static AccessibleObject find(Class<?> targetClass, Method method) throws NoSuchMethodException {
        FieldName fieldName = method.getAnnotation(FieldName.class);
        ProxyMethod proxyMethod = method.getAnnotation(ProxyMethod.class);
        // FieldName wins when both annotations are present.
        String name = fieldName != null ? fieldName.name() : proxyMethod != null ? proxyMethod.name() : method.getName();
        if (fieldName != null) {
            Field field = FieldUtils.getField(targetClass, name, true);
            if (field == null) {
                throw new NoSuchMethodException("No field " + name + " in " + targetClass.getName());
            }
            return field;
        }
        // A public method reached through a public type needs no setAccessible, which modules may
        // refuse.
        Method found = MethodUtils.getAccessibleMethod(targetClass, name, method.getParameterTypes());
        if (found == null) {
            // Otherwise a method the interface's argument types can be passed to. It may not be
            // public, hence setAccessible.
            found = MethodUtils.getMatchingMethod(targetClass, name, method.getParameterTypes());
            if (found == null) {
                throw new NoSuchMethodException("No method " + name + " in " + targetClass.getName());
            }
            // This can throw where a module does not open the package.
            found.setAccessible(true);
        }
        return found;
    }
}
