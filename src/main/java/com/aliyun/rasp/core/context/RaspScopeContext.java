/*
 * Per-thread flag that marks code running inside RASP handling. enterRaspScope sets it,
 * exitRaspScope clears it, and isInRasp reads it. A new thread copies its parent's flag at
 * creation.
 */
package com.aliyun.rasp.core.context;

public enum RaspScopeContext {
    INSTANCE;

    private final InheritableThreadLocal<Boolean> isInRaspThreadLocal = new InheritableThreadLocal<Boolean>() {
        @Override
        protected Boolean initialValue() {
            return false;
        }

        @Override
        protected Boolean childValue(Boolean parentValue) {
            return parentValue;
        }

    };

    public Boolean isInRasp() {
        // A null value counts as not in scope.
        return isInRaspThreadLocal.get() != null && isInRaspThreadLocal.get();
    }

    public void enterRaspScope() {
        isInRaspThreadLocal.set(true);
    }

    public void exitRaspScope() {
        isInRaspThreadLocal.set(false);
    }

}
