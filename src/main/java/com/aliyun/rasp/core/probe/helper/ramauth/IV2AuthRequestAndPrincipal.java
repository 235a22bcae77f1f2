/*
 * Typed view of a single auth request paired with the principal behind it. Each getter carries a
 * FieldName annotation with the field name it is tied to: authRequest, parentUid, subUserId,
 * accessKeyId or securityToken.
 */
package com.aliyun.rasp.core.probe.helper.ramauth;

import com.aliyun.rasp.core.util.InterfaceProxyUtils;

public interface IV2AuthRequestAndPrincipal {

    @InterfaceProxyUtils.FieldName(name = "authRequest")
    Object getAuthRequest();

    @InterfaceProxyUtils.FieldName(name = "parentUid")
    String getParentUid();

    @InterfaceProxyUtils.FieldName(name = "subUserId")
    String getSubUserId();

    @InterfaceProxyUtils.FieldName(name = "accessKeyId")
    String getAccessKeyId();

    @InterfaceProxyUtils.FieldName(name = "securityToken")
    String getSecurityToken();
}
