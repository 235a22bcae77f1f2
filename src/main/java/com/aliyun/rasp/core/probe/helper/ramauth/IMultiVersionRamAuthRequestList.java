/*
 * View of a multi-version RAM auth request list, returned as a map from string keys to objects.
 */
package com.aliyun.rasp.core.probe.helper.ramauth;

import java.util.Map;

public interface IMultiVersionRamAuthRequestList {

    Map<String, Object> getMultiVersionRamAuthRequestList();
}
