/*
 * Binds the socket section as three optional allow/deny lists, for domains, IPv4 and IPv6, in that
 * schema order.
 */
package com.aliyun.rasp.core.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Allowed and disallowed outbound domains and addresses; addresses take an optional /mask.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Socket", propOrder = {
    "domain",
    "ipv4",
    "ipv6"
})
public class Socket
{

    // Each list is null when its element is absent; the getters do not substitute empty lists.
    protected AllowDenyList domain;
    protected AllowDenyList ipv4;
    protected AllowDenyList ipv6;

    public AllowDenyList getDomain() {
        return domain;
    }

    public AllowDenyList getIpv4() {
        return ipv4;
    }

    public AllowDenyList getIpv6() {
        return ipv6;
    }

}
