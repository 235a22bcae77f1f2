package com.aliyun.rasp.api.config;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ConfigLoaderTest {

    @Test
    public void loadsTheShippedSettings() {
        RaspConfig config = ConfigLoader.loadSecurityConfig();
        assertEquals("rasp-policy.xml", config.getRulePath());
        assertTrue(config.isEnabled());
        assertEquals("/opt/aliyun-security/rasp-policy.xml", config.getDynamicPolicyPath());
    }
}
