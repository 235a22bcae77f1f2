/*
 * Answers the PRIVATE_CLOUD key with true only when the security config's environment string
 * equals "privateCloud".
 */
package com.aliyun.rasp.core.config.provider;

import com.aliyun.rasp.api.config.ConfigLoader;
import com.aliyun.rasp.api.config.RaspConfig;
import com.aliyun.rasp.core.config.RaspConfigCenter;
import com.aliyun.rasp.core.config.annotation.Provider;

@Provider(targets = RaspConfigCenter.PRIVATE_CLOUD)
public class PrivateCloudConfigProvider extends BooleanConfigProvider {

    private final String PRIVATE_CLOUD = "privateCloud";

    @Override
    public Boolean value() {
        RaspConfig raspConfig = ConfigLoader.loadSecurityConfig();
        // The equals test is case-sensitive, so "PrivateCloud" yields false.
        return raspConfig.getEnvironment().equals(PRIVATE_CLOUD);
    }

}
