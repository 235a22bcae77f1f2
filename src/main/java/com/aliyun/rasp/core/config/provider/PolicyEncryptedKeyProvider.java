/*
 * Supplies the policy encryption key for the POLICY_ENCRYPTED_KEY config key. It calls
 * ConfigLoader.loadSecurityConfig on every value() call and returns that config's key.
 */
package com.aliyun.rasp.core.config.provider;

import com.aliyun.rasp.api.config.ConfigLoader;
import com.aliyun.rasp.api.config.RaspConfig;
import com.aliyun.rasp.core.config.ConfigProvider;
import com.aliyun.rasp.core.config.RaspConfigCenter;
import com.aliyun.rasp.core.config.annotation.Provider;

@Provider(targets = RaspConfigCenter.POLICY_ENCRYPTED_KEY)
public class PolicyEncryptedKeyProvider implements ConfigProvider<String> {
    @Override
    public String value() {
        RaspConfig config = ConfigLoader.loadSecurityConfig();
        return config.getPolicyEncryptedKey();
    }

    /**
     * Reports String, which matches the ConfigProvider<String> type parameter.
     */
    @Override
    public Class<String> getType() {
        return String.class;
    }
}
