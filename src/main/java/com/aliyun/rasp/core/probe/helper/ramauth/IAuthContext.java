/*
 * View of an auth context whose GetValue returns a map from string keys to lists of strings.
 */
package com.aliyun.rasp.core.probe.helper.ramauth;

import java.util.List;
import java.util.Map;

public interface IAuthContext {

    Map<String, List<String>> GetValue();
}
