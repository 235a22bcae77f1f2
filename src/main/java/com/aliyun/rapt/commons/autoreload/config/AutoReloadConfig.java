package com.aliyun.rapt.commons.autoreload.config;

import com.alibaba.securitysdk.com.typesafe.config.Optional;

import lombok.Data;

/**
 * 规则自动更新配置 (namespace {@code reload}).
 */
@Data
public class AutoReloadConfig {
    /**
     * Watch the dynamic policy file and reload on each change; it also takes the place of the
     * bundled policy at start when it exists.
     */
    @Optional
    boolean enabled = true;

    /**
     * Read only while enabled is true. A missing setting keeps this default.
     */
    @Optional
    String dynamicPolicyPath = "/opt/aliyun-security/rasp-policy.xml";
}
