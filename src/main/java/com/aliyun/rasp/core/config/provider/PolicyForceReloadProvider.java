/*
 * Answers the POLICY_FORCE_RELOAD key. Each value() call loads the security config through
 * ConfigLoader and returns its isPolicyForceReload flag.
 */
package com.aliyun.rasp.core.config.provider;

import com.aliyun.rasp.api.config.ConfigLoader;
import com.aliyun.rasp.api.config.RaspConfig;
import com.aliyun.rasp.core.config.RaspConfigCenter;
import com.aliyun.rasp.core.config.annotation.Provider;

@Provider(targets = RaspConfigCenter.POLICY_FORCE_RELOAD)
public class PolicyForceReloadProvider extends BooleanConfigProvider {

    @Override
    public Boolean value() {
        RaspConfig raspConfig = ConfigLoader.loadSecurityConfig();
        return raspConfig.isPolicyForceReload();
    }
}
