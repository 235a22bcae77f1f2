package com.aliyun.rasp.core.config.provider;

import com.aliyun.rasp.core.config.RaspConfigCenter;
import com.aliyun.rasp.core.config.annotation.Provider;
import com.aliyun.rasp.core.context.GlobalRaspContext;

/**
 * True only when the current policy explicitly disables inner probes; otherwise false.
 */
@Provider(targets = RaspConfigCenter.WITHOUT_INNER_PROBES)
public class PolicyInnerProbeProvider extends BooleanConfigProvider {

    @Override
    public Boolean value() {
        // Without a policy or its properties, inner probes stay enabled.
        if (GlobalRaspContext.getCurrentPolicy() == null) {
            return false;
        }
        if (GlobalRaspContext.getCurrentPolicy().getProperties() == null) {
            return false;
        }
        // The policy is fetched again here, so a concurrent swap can yield a different policy than
        // the checks saw.
        Boolean disable = GlobalRaspContext.getCurrentPolicy().getProperties().isGlobalInnerProbeDisable();

        // A null flag counts as not disabled.
        return disable != null && disable;
    }
}
