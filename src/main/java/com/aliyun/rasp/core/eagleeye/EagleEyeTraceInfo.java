/*
 * Binds an EagleEye wrapper to this trace info and carries the trace id, rpc id and user data from
 * incoming request headers into EagleEye's context, then from that context onto outgoing request
 * headers. fromRequest binds the wrapper from an incoming request, and attachRequest reads the
 * context back and adds it as headers to an outgoing request. If no wrapper is bound yet,
 * attachRequest first binds one from the outgoing request, but only when the
 * eagleEyeOverrideBeforeSendRequest property is "true". get and set send local-type data to an
 * in-memory TraceBaseData and every other type to EagleEye user data.
 */
package com.aliyun.rasp.core.eagleeye;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.communication.InformationProviders;
import com.aliyun.rasp.core.context.trace.TraceInfo;
import com.aliyun.rasp.core.trace.TraceController;
import com.aliyun.rasp.core.trace.data.TraceBaseData;
import com.aliyun.rasp.core.trace.data.TraceDataType;
import com.aliyun.rasp.core.trace.proxy.RequestProxy;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 使用EagleEye生成的TraceInfo
 */
public class EagleEyeTraceInfo extends TraceInfo {
    private static final Logger logger = SecurityLogManager.getLogger("trace");
    public static final String EAGLE_EYE_TRACE_ID = "EagleEye-TraceId";
    public static final String EAGLE_EYE_RPC_ID = "EagleEye-RpcId";
    public static final String EAGLE_EYE_USER_DATA = "EagleEye-UserData";
    private static final String EAGLE_EYE_KV_SEPARATOR = "\u0014";
    private static final String EAGLE_EYE_KV_READABLE_SEPARATOR = "&";
    /**
     * Null until fromRequest or attachRequest binds it, and never replaced afterwards, because
     * both callers run initEagleEyeWrapper only while it is null.
     */
    private EagleEyeWrapper eagleEyeWrapper;
    /**
     * Holds data whose type TraceDataType.isLocal accepts; it stays with this instance and never
     * goes into request headers.
     */
    private final TraceBaseData traceLocalData = new TraceBaseData();

    @Override
    public String getCurrentTraceId() {
        if (eagleEyeWrapper == null) {
            return "";
        }
        return eagleEyeWrapper.getTraceId();
    }

    @Override
    public void fromRequest(RequestProxy requestProxy) {
        // Binding happens once per instance, so a later request seen by the same instance leaves
        // the first context in place.
        if (this.eagleEyeWrapper != null) {
            return;
        }

        initEagleEyeWrapper(requestProxy);
    }

    private void initEagleEyeWrapper(RequestProxy requestProxy) {
        // The class loader of the application's own request object picks the EagleEye class the
        // application sees; EagleEyeWrapper caches one wrapper per loader.
        eagleEyeWrapper = EagleEyeWrapper.getInstance(requestProxy.getOriginalRequest().getClass().getClassLoader());
        String eagleEyeTraceId = requestProxy.getHeader(EAGLE_EYE_TRACE_ID);
        String eagleEyeRpcId = requestProxy.getHeader(EAGLE_EYE_RPC_ID);
        String eagleEyeUserData = requestProxy.getHeader(EAGLE_EYE_USER_DATA);

        // Generate a new trace id when the request carries none and generation is enabled
        if (eagleEyeTraceId == null) {
            // Defaults to "false", and only the exact string "true" turns generation on, so "TRUE"
            // leaves the trace id null.
            String generateEnabled = TraceController.INSTANCE.getProperty("eagleEyeGenerateEnabled","false");
            if (generateEnabled.equals("true")) {
                String ip = InformationProviders.INSTANCE.getIp();
                eagleEyeTraceId = eagleEyeWrapper.generateTraceId(ip);
                // When a trace id is generated, an rpc id header that came with the request is
                // replaced by "9".
                eagleEyeRpcId = "9";
            }
        }
        // Null values are passed as they are: with no headers and generation off, traceId, rpcId
        // and eagleEyeUserData are all null in this map.
        Map<String, String> context = new HashMap<String, String>();
        context.put("traceId", eagleEyeTraceId);
        context.put("rpcId", eagleEyeRpcId);
        context.put("eagleEyeUserData", eagleEyeUserData);
        eagleEyeWrapper.setRpcContext(context);

        // The rpc context is already set at this point, so a request without user data still gets
        // its trace id and rpc id.
        if (eagleEyeUserData == null) {
            return;
        }

        // Only user data in the readable format is imported
        if (eagleEyeUserData.contains(EAGLE_EYE_KV_READABLE_SEPARATOR)) {
            eagleEyeWrapper.importPrintableUserData(eagleEyeUserData);
        }
    }

    @Override
    public Object attachRequest(RequestProxy requestProxy) {
        if (eagleEyeWrapper == null) {
            // Covers an outgoing request made without a prior fromRequest; with the property off,
            // the request is returned without EagleEye headers.
            String overrideBeforeSend = TraceController.INSTANCE.getProperty("eagleEyeOverrideBeforeSendRequest","false");
            if (overrideBeforeSend.equals("true")) {
                initEagleEyeWrapper(requestProxy);
            } else {
                return requestProxy.getOriginalRequest();
            }
        }

        // Example: header "abc" and context "def" logs a warning and returns the request
        // unchanged, so a trace id the outgoing request already carries is never overwritten.
        String traceIdInContext = eagleEyeWrapper.getTraceId();
        String traceIdInHeader = requestProxy.getHeader(EAGLE_EYE_TRACE_ID);
        if (traceIdInHeader != null && !traceIdInHeader.equals(traceIdInContext)) {
            logger.warn("[TraceInfo] unmatched traceId in header and context, traceIdInHeader:{}, traceIdInContext:{}.",
                    traceIdInHeader, traceIdInContext);
            return requestProxy.getOriginalRequest();
        }

        Map<String, String> context = new HashMap<String, String>();

        // The wrapper returns "" when no EagleEye class was found, so these null checks only skip
        // nulls that EagleEye itself returned, and an empty value is still added as a header.
        String traceId = eagleEyeWrapper.getTraceId();
        if (traceId != null) {
            context.put(EAGLE_EYE_TRACE_ID, traceId);
        }

        String rpcId = eagleEyeWrapper.getRpcId();
        if (rpcId != null) {
            context.put(EAGLE_EYE_RPC_ID, rpcId);
        }

        String eagleEyeUserData = eagleEyeWrapper.exportPrintableUserData();
        if (eagleEyeUserData != null) {
            context.put(EAGLE_EYE_USER_DATA, eagleEyeUserData);
        }

        // The result of addHeaders is returned in place of the original request.
        return requestProxy.addHeaders(context);
    }

    @Override
    public <T> T get(String key, Class<T> clazz, int type) {
        // Local reads never touch EagleEye, so they work before any wrapper is bound.
        if (TraceDataType.isLocal(type)) {
            return traceLocalData.get(key, clazz);
        }

        // 当收集RPC数据时，只支持字符串类型
        // Nothing is read before a wrapper has been bound.
        if (clazz.isAssignableFrom(String.class) && eagleEyeWrapper != null) {
            // Through isAssignableFrom, String, CharSequence or Object as clazz reads user data,
            // while Integer gets null.
            return clazz.cast(eagleEyeWrapper.getUserData(key));
        }

        return null;
    }

    @Override
    public void set(String key, Object value, int type) {
        if (TraceDataType.isLocal(type)) {
            // The type is passed on along with key and value.
            traceLocalData.append(key, value, type);
            return;
        }

        // 当收集RPC数据时，只支持字符串类型
        // Nothing is kept before a wrapper has been bound.
        if (value instanceof String && eagleEyeWrapper != null) {
            eagleEyeWrapper.setUserData(key, (String) value);
        }

    }



}
