/*
 * View of a multi-version batch RAM auth request, returned as a map from string keys to nested
 * maps.
 */
package com.aliyun.rasp.core.probe.helper.ramauth;

import java.util.Map;

public interface IMultiVersionBatchRamAuthRequest {

    Map<String, Map<String, Object>> getMultiVersionBatchRamAuthRequest();
}
