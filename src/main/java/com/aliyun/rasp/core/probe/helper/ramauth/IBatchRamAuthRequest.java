/*
 * View of a batch RAM auth request, returned as a map from string keys to objects.
 */
package com.aliyun.rasp.core.probe.helper.ramauth;

import java.util.Map;

public interface IBatchRamAuthRequest {
    Map<String, Object> getBatchRamAuthRequest();
}
