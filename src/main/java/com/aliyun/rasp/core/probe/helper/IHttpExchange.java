/*
 * Read-only view of an HTTP exchange, giving its request URI, request method and remote socket
 * address.
 */
package com.aliyun.rasp.core.probe.helper;

import java.net.InetSocketAddress;
import java.net.URI;

public interface IHttpExchange {
    URI getRequestURI();

    String getRequestMethod();

    InetSocketAddress getRemoteAddress();
}
