/*
 * Answers the POLICY_ENCRYPTED key. Each value() call loads the security config through
 * ConfigLoader and returns its isPolicyEncrypted flag.
 */
package com.aliyun.rasp.core.config.provider;

import com.aliyun.rasp.api.config.ConfigLoader;
import com.aliyun.rasp.api.config.RaspConfig;
import com.aliyun.rasp.core.config.RaspConfigCenter;
import com.aliyun.rasp.core.config.annotation.Provider;

@Provider(targets = RaspConfigCenter.POLICY_ENCRYPTED)
public class PolicyEncryptedProvider extends BooleanConfigProvider {
    @Override
    public Boolean value() {
        RaspConfig config = ConfigLoader.loadSecurityConfig();
        return config.isPolicyEncrypted();
    }
}
