/*
 * Converts one RaspWarningInfo into the protobuf AttackWarning message that GrpcReporter wraps
 * into a report. The request is copied into an HTTP or HSF sub-message, chosen by its runtime
 * type. The rule, action, message, stack and thread fields come straight from the info. A
 * timestamp taken at conversion time is added, along with a properties Struct holding the process
 * pid, app name and current trace id. Process details come from the shared InformationProviders
 * cache and the trace id from Traces.
 */
package com.aliyun.rasp.core.communication;

import com.aliyun.rapt.commons.rpc.report.HsfRequestOuterClass;
import com.aliyun.rapt.commons.rpc.report.HttpRequestOuterClass;
import com.aliyun.rapt.commons.rpc.report.JavaRaspAttack;
import com.aliyun.rasp.agent.Request;
import com.aliyun.rasp.agent.hsf.HsfRequest;
import com.aliyun.rasp.agent.http.HttpRequest;
import com.aliyun.rasp.core.context.trace.Traces;
import com.aliyun.rasp.core.util.GsonUtil;
import com.aliyun.rasp.core.util.StringUtils;
import com.google.protobuf.Struct;
import com.google.protobuf.util.Timestamps;
import com.google.protobuf.util.Values;

import java.util.Date;

public class AttackWarningGenerator {

    /**
     * Builds a fresh message on every call. Action, rule id, msg, stack and thread name must be
     * non-null, because protobuf builder setters throw NullPointerException on null.
     */
    public static JavaRaspAttack.AttackWarning toGrpcAttackWarning(RaspWarningInfo info) {
        JavaRaspAttack.AttackWarning.Builder builder = JavaRaspAttack.AttackWarning.newBuilder();
        Request request = info.getRequest();
        // A request of any other type, or a null request, matches neither branch, so the warning
        // then carries no request sub-message.
        if (request instanceof HttpRequest) {
            HttpRequest httpRequest = (HttpRequest) request;
            // The HTTP method is sent as the name of its constant, and headers and parameters are
            // flattened into label pairs by GsonUtil.
            HttpRequestOuterClass.HttpRequest req = HttpRequestOuterClass.HttpRequest.newBuilder()
                    .setSignature(httpRequest.getSignature())
                    .setMethod(httpRequest.getHttpMethod().name())
                    .setRequestUri(httpRequest.getUri())
                    .setRequestUrl(StringUtils.requireNonNull(httpRequest.getUrl()))
                    .setRemoteAddr(httpRequest.getRemoteAddress())
                    .addAllHeaders(GsonUtil.toLabelPairList(httpRequest.getHttpHeaders()))
                    .addAllParameterMap(GsonUtil.toLabelPairList(httpRequest.getParameterMap()))
                    .build();
            builder.setHttpRequest(req);
        } else if (request instanceof HsfRequest) {
            HsfRequest hsfRequest = (HsfRequest) request;
            // HSF argument values are turned into strings and request properties into label pairs,
            // while argument signatures are added as given.
            HsfRequestOuterClass.HsfRequest req = HsfRequestOuterClass.HsfRequest.newBuilder()
                    .setSignature(hsfRequest.getSignature())
                    .setPeerIp(StringUtils.requireNonNull(hsfRequest.getPeerIP()))
                    .setMethodName(StringUtils.requireNonNull(hsfRequest.getMethodName()))
                    .setServiceName(StringUtils.requireNonNull(hsfRequest.getServiceName()))
                    .addAllMethodArgSigs(hsfRequest.getMethodArgSigs())
                    .addAllMethodArgs(GsonUtil.toStringList(hsfRequest.getMethodArgs()))
                    .addAllRequestProps(GsonUtil.toLabelPairList(hsfRequest.getRequestProps()))
                    .setReturnClass(StringUtils.requireNonNull(hsfRequest.getReturnClass()))
                    .build();
            builder.setHsfRequest(req);
        }

        // The pid is stored as a string value. When the application info can't be fetched,
        // getAppPid gives 0, so this field becomes "0".
        Struct properties = Struct.newBuilder()
                .putFields("pid", Values.of(String.valueOf(InformationProviders.INSTANCE.getAppPid())))
                .putFields("app_name", Values.of(InformationProviders.INSTANCE.getAppName()))
                .putFields("trace_id", Values.of(Traces.INSTANCE.getCurrentTraceId()))
                .build();
        // The timestamp marks when this conversion runs, since the info itself holds no time.
        return builder
                .setAction(info.getAction())
                .setRuleId(info.getRuleId())
                .setMsg(info.getMsg())
                .setStack(info.getStack())
                .setThreadName(info.getThreadName())
                .setTimestamp(Timestamps.fromDate(new Date()))
                .setProperties(properties)
                .build();
    }
}
