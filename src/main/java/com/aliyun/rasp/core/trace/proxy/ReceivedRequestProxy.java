/*
 * Base for incoming requests: addHeaders writes nothing and returns null.
 */
package com.aliyun.rasp.core.trace.proxy;

import java.util.Map;

public abstract class ReceivedRequestProxy extends RequestProxy {

    @Override
    public Object addHeaders(Map<String, String> headers) {
        return null;
    }
}
