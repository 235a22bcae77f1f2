package java.aliyun.rasp;

import java.lang.reflect.Method;

/**
 * Receives the calls of a spied method: before it runs, after it returns and after it throws.
 */
public abstract class SpyHandler {

    public abstract void spyOnBefore(Class<?> clazz, Method methodInfo, Object target, Object[] args);

    public abstract void spyOnAfter(Class<?> clazz, Method methodInfo, Object target, Object[] args, Object returnObject);

    /**
     * Called after a throw, not as well as spyOnAfter. throwable is what the spied method threw.
     */
    public abstract void spyOnThrow(Class<?> clazz, Method methodInfo, Object target, Object[] args, Throwable throwable);
}
