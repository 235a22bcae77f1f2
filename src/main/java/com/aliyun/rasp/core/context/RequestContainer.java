package com.aliyun.rasp.core.context;

import com.aliyun.rasp.agent.Request;
import com.aliyun.rasp.core.threadlocal.ManagedThreadLocal;

/**
 * Holds the request the current thread is serving. Sources set it when a request enters and set
 * null when it leaves.
 */
public abstract class RequestContainer {

    private static final ThreadLocal<Request> REQUEST = new ManagedThreadLocal<Request>();

    public static Request getRequest() {
        return REQUEST.get();
    }

    public static void setRequest(Request request) {
        // Uses remove rather than set(null), so a pooled thread keeps no entry once the request is
        // over.
        if (request == null) {
            REQUEST.remove();
        } else {
            REQUEST.set(request);
        }
    }
}
