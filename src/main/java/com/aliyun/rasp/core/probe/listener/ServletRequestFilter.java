/*
 * Check that ServletSource runs on each converted request before the servlet proceeds; its
 * exceptions can redirect or reject the request.
 */
package com.aliyun.rasp.core.probe.listener;

import com.alibaba.jvm.sandbox.api.ProcessControlException;
import com.aliyun.rasp.agent.http.HttpRequest;

public interface ServletRequestFilter {

    void init();

    void filter(HttpRequest httpRequest, ServletFilterContext servletFilterContext) throws ProcessControlException;


}
