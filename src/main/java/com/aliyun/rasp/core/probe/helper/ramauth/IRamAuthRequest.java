package com.aliyun.rasp.core.probe.helper.ramauth;

import java.util.Map;

/**
 * View of a RAM auth request whose contents come back as a map from strings to strings.
 */
public interface IRamAuthRequest {

    Map<String, String> getAuthRequestMap();
}
