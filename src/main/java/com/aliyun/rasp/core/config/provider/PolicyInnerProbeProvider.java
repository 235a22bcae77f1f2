package com.aliyun.rasp.core.config.provider;

import com.aliyun.rasp.core.config.RaspConfigCenter;
import com.aliyun.rasp.core.config.annotation.Provider;
import com.aliyun.rasp.core.context.GlobalRaspContext;
import com.aliyun.rasp.core.schema.RaspPolicy;

/**
 * True only when the current policy explicitly disables inner probes; otherwise false.
 */
@Provider(targets = RaspConfigCenter.WITHOUT_INNER_PROBES)
public class PolicyInnerProbeProvider extends BooleanConfigProvider {

    @Override
    public Boolean value() {
        // Without a policy or its properties, inner probes stay enabled. The policy is fetched
        // once, so a concurrent swap cannot give another policy than the checks saw.
        RaspPolicy policy = GlobalRaspContext.getCurrentPolicy();
        if (policy == null) {
            return false;
        }
        if (policy.getProperties() == null) {
            return false;
        }
        Boolean disable = policy.getProperties().isGlobalInnerProbeDisable();

        // A null flag counts as not disabled.
        return disable != null && disable;
    }
}
