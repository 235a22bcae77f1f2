/*
 * Declares the callbacks for the initialize, terminate, resume, reload and destroy steps, plus a
 * setter and getter that pair a listener with a RuntimeApplicationSelfProtection.
 */
package com.aliyun.rasp.api.spi;

import com.aliyun.rasp.api.RuntimeApplicationSelfProtection;

public interface RaspLifestyleListener {
    void onInitialize();

    void onTerminate();

    void onResume();

    void onReload();

    void onDestroy();


    void setRuntimeApplicationSecuritySandbox(RuntimeApplicationSelfProtection self);

    RuntimeApplicationSelfProtection getRuntimeApplicationSelfProtection();
}
