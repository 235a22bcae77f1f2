/*
 * Typed view of a batch of auth requests paired with the principal behind them. Each getter
 * carries a FieldName annotation with the field name it is tied to: authRequests, parentUid,
 * subUserId, accessKeyId or securityToken.
 */
package com.aliyun.rasp.core.probe.helper.ramauth;

import com.aliyun.rasp.core.util.InterfaceProxyUtils;

public interface IV2BatchAuthRequestAndPrincipal {

    @InterfaceProxyUtils.FieldName(name = "authRequests")
    Object getAuthRequests();

    @InterfaceProxyUtils.FieldName(name = "parentUid")
    String getParentUid();

    @InterfaceProxyUtils.FieldName(name = "subUserId")
    String getSubUserId();

    @InterfaceProxyUtils.FieldName(name = "accessKeyId")
    String getAccessKeyId();

    @InterfaceProxyUtils.FieldName(name = "securityToken")
    String getSecurityToken();
}
