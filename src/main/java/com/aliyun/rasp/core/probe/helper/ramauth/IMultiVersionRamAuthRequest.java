/*
 * View of a multi-version RAM auth request, returned as a map from string keys to objects.
 */
package com.aliyun.rasp.core.probe.helper.ramauth;

import java.util.Map;

public interface IMultiVersionRamAuthRequest {

    Map<String, Object> getMultiVersionRamAuthRequest();
}
