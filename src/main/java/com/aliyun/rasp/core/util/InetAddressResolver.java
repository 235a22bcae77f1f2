package com.aliyun.rasp.core.util;

import java.net.InetAddress;

/**
 * Reads the host name an address already holds, without a reverse lookup.
 */
public class InetAddressResolver {

    /**
     * The host name the address was created with, or null if it holds none. InetAddress.toString()
     * gives "host/literal" and leaves host empty when it has none; getHostName() would go to DNS.
     */
    public String findInetAddressHoldingHostName(InetAddress address) {
        String text = address.toString();
        int slash = text.indexOf('/');
        return slash > 0 ? text.substring(0, slash) : null;
    }
}
