/*
 * Communication settings, each marked optional so a loaded configuration may omit it and keep the
 * default shown here.
 */
package com.aliyun.rapt.commons.communication.grpc.config;

import com.alibaba.securitysdk.com.typesafe.config.Optional;

import lombok.Data;

/**
 * 通信配置。
 *
 */
@Data
public class CommunicationConfig {
    @Optional
    boolean enabled = true;

    @Optional
    String target = getTargetByEnv();

    @Optional
    boolean startHeartbeatScheduler = true;

    @Optional
    int heartbeatInterval = 10;

    @Optional
    int heartbeatDelay = 10;

    @Optional
    boolean registerOnAdminChannel = true;

    @Optional
    boolean directToRaptServer = false;

    @Optional
    int sendReportDelayWithSeconds = 30;

    /**
     * for private cloud.
     */
    @Optional
    boolean usePrivateCloudSn = false;

    @Optional
    boolean getSnFromMetadata = false;

    /**
     * 整体请求超时时间. 单位：sec
     */
    @Optional
    int timeoutWithSeconds = 3;

    @Optional
    boolean useTransportSecurity = false;

    @Optional
    String trustCertChainFile = "/rapt-server.cert";

    private static String getTargetByEnv() {
        String domain = getEnv("RASP_GRPC_DOMAIN", "127.0.0.1");
        String port = getEnv("RASP_GRPC_PORT", "59000");
        return domain + ":" + port;
    }

    private static String getEnv(String name, String defaultValue) {
        String value = System.getenv(name);
        // A variable that is set but empty is returned as is, not replaced by the default.
        return value == null ? defaultValue : value;
    }
}
