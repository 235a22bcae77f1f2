package com.aliyun.rasp.api.config;

import com.alibaba.securitysdk.com.typesafe.config.Optional;
import lombok.Data;

/**
 * RASP 配置
 */
@Data
public class RaspConfig {

    /**
     * 引擎开关
     */
    @Optional
    boolean enabled = true;
    /**
     * TPS Limiter 开关
     */
	@Optional
	boolean tpsLimitEnabled = false;
    /**
     * Load-Based Circuit Breaker 开关
     */
	@Optional
	boolean loadBasedCircuitBreakerEnabled = false;
    /**
     * Diamond 开关
     */
    @Optional
    private boolean diamondEnabled;
    /**
     * Policy Repo 开关
     */
    @Optional
    private boolean dynamicPolicyEnabled;
    /**
     * Policy 版本前缀
     */
    @Optional
    private String policyVersionPrefix;
    /**
     * 规则配置路径
     */
    private String rulePath;
    /**
     * 最大探针数
     */
    @Optional
    private Integer maxProbeSize;
    /**
     * 最大标记数
     */
    @Optional
    private Integer maxTagSize;

    /**
     * Policy Repo 配置路径
     */
	@Optional
	String dynamicPolicyPath = "/opt/aliyun-security/rasp-policy.xml"; 
    /**
     * Policy Repo 监控路径
     */
	@Optional
	String dynamicPolicyWatchDirectoryPath = "/opt/aliyun-security/"; 
	/**
	 * 沙箱规则定义路径
     */
	@Optional
	String sandboxPolicyPath = "sandbox-policy.xml";
	/**
	 * 用户自定义规则定义路径
     */
	@Optional
	String customPolicyPath = "custom-rasp-policy.xml";

	/**
	 * 环境
     */
	@Optional
	String environment = "prod";
	/**
	 * Policy 是否强制刷新
     */
	@Optional
	boolean policyForceReload = false;
    /**
     * Policy 是否加密
     */
    @Optional
    boolean policyEncrypted = false;
    /**
     * Policy 加密秘钥
     */
    @Optional
    String policyEncryptedKey = "unset";

}
