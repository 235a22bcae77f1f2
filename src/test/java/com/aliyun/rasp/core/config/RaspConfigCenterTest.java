/*
 * Checks that, after AutoProviderRegistrar registers its providers, RaspConfigCenter switches
 * follow the current policy's properties. WITHOUT_INNER_PROBES is on with
 * global-inner-probe-disable set to true and off without it. POLICY_FORCE_RELOAD is off when no
 * property sets it.
 */
package com.aliyun.rasp.core.config;

import com.aliyun.rasp.core.context.GlobalRaspContext;
import com.aliyun.rasp.core.resolver.PolicyParser;
import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RaspConfigCenterTest {

    /**
     * Wraps the given properties element in a minimal rasp-policy root and makes it the current
     * policy.
     */
    private static void policy(String properties) {
        GlobalRaspContext.setCurrentPolicy(PolicyParser.parse(
                "<rasp-policy xmlns=\"https://www.alibaba.com/schema/security/rasp/1.0\" version=\"1\">"
                        + properties + "</rasp-policy>"));
    }

    /**
     * Clears the global policy so the next test does not inherit it.
     */
    @After
    public void noPolicy() {
        GlobalRaspContext.setCurrentPolicy(null);
    }

    @Test
    public void registeredProvidersDecideTheSwitches() {
        new AutoProviderRegistrar().register();
        policy("<properties global-inner-probe-disable=\"true\"/>");
        assertTrue(RaspConfigCenter.WITHOUT_INNER_PROBES.isActive());
        policy("<properties/>");
        assertFalse(RaspConfigCenter.WITHOUT_INNER_PROBES.isActive());
        assertFalse(RaspConfigCenter.POLICY_FORCE_RELOAD.isActive());
    }
}
