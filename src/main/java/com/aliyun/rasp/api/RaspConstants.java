/*
 * Shared names, file paths, system property keys and queue limits. As interface fields they are
 * implicitly public, static and final.
 */
package com.aliyun.rasp.api;

public interface RaspConstants {

    String RASP_RESOURCE_NAME_KEY = "rasp-resources";

    String RASP_RESOURCE_NAME = "rasp";

    String RASP_RESOURCE_PATH = "rasp";

    String RASP_COMMUNICATION_PATH = "communication";

    String RASP_RELOAD_PATH = "reload";

    int MAX_EVENT_QUEUE_SIZE = 1024;

    int MAX_VULNERABILITY_QUEUE_SIZE = 64;

    String DEFAULT_TAG = "untrusted";

    String METRICS_GROUP_NAME = "Iast";

    String DYNAMIC_POLICY_WATCH_DIRECTORY = "/opt/aliyun-security/";

    String POLICY_FILE_NAME = "rasp-policy.xml";

    /**
     * Resolves to /opt/aliyun-security/rasp-policy.xml.
     */
    String DYNAMIC_POLICY_PATH = DYNAMIC_POLICY_WATCH_DIRECTORY + POLICY_FILE_NAME;

    String SANDBOX_POLICY_PATH = "sandbox-policy.xml";

    String CUSTOM_POLICY_PATH = "custom-rasp-policy.xml";

    /**
     * System property keys, next to their default file names on the lines below.
     */
    String WAF_POLICY_PATH_PROPERTY = "aliyun.rasp.waf.path";

    String WAF_POLICY_PATH = "rasp-waf.json";

    String TRACE_POLICY_PATH_PROPERTY = "aliyun.rasp.trace.path";

    String TRACE_POLICY_PATH = "rasp-trace.json";

    String RASP_CONFIG_NAME = "rasp.conf";

    /**
     * Resolves to /opt/aliyun-security/config/rasp.conf.
     */
    String RASP_CONFIG_PATH = DYNAMIC_POLICY_WATCH_DIRECTORY + "config/" + RASP_CONFIG_NAME;

}
