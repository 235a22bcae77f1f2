/*
 * Carries the details of one detected attack to AttackWarningGenerator, including the triggered
 * rule and action, the request, and the thread and stack.
 */
package com.aliyun.rasp.core.communication;

import com.aliyun.rapt.commons.rpc.report.JavaRaspAttack;
import com.aliyun.rasp.agent.Request;

import lombok.Builder;
import lombok.Getter;

@Getter
public class RaspWarningInfo {
    private JavaRaspAttack.Action action;
    private String ruleId;
    private String methodName;
    private Request request;
    private String msg;
    private String stack;
    private String threadName;
    private String hostName;

    @Builder
    RaspWarningInfo(JavaRaspAttack.Action action, String ruleId, String methodName,
                    Request request, String msg, String stack, String threadName, String hostName) {
        this.action = action;
        this.ruleId = ruleId;
        this.methodName = methodName;
        this.request = request;
        this.msg = msg;
        this.stack = stack;
        this.threadName = threadName;
        this.hostName = hostName;
    }
}
