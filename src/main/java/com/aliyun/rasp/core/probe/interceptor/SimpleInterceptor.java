/*
 * Interceptor driven by a volatile on/off flag. preCheck returns true only while the flag is off,
 * and setEnabled changes the flag in a way other threads can see.
 */
package com.aliyun.rasp.core.probe.interceptor;

import com.aliyun.rasp.core.probe.Interceptor;

public class SimpleInterceptor implements Interceptor {

    private volatile boolean enabled = true;

    @Override
    public boolean preCheck() {
        return !enabled;
    }

    @Override
    public void postCheck() {

    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
