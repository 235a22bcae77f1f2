/*
 * Records the identifiers passed to probed RAM authorization calls into ParamsContext under the
 * RAM_AUTH tag. The before hook does nothing, and afterReturning and afterThrowing both run after.
 * That method acts only at the outermost call and only while RamAuthChecker is enabled. For each
 * argument, after looks up the canonical name of the declared parameter type in containerClassMap.
 * Known types go to handleParam, which reads the argument through the mapped helper interface and
 * recurses from batch and list shapes down to single requests; Strings, Longs and Map values are
 * recorded directly.
 */
package com.aliyun.rasp.core.probe.listener;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.context.ParamTagType;
import com.aliyun.rasp.core.context.ParamsContext;
import com.aliyun.rasp.core.context.ramauth.RamAuthChecker;
import com.aliyun.rasp.core.probe.ProbeListener;
import com.aliyun.rasp.core.util.InterfaceProxyUtils;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RamAuthListener implements ProbeListener {

    private static final Logger logger = SecurityLogManager.getLogger("rasp");

    /**
     * Left empty because arguments are read only after the call, in after, whether the call
     * returned or threw.
     */
    @Override
    public void before(Advice advice) throws Throwable {

    }

    /**
     * Maps the canonical name of a declared parameter type to the helper interface that
     * handleParam uses to read it. It is filled once in the static block and only read afterwards.
     * Each key needs a matching instanceof branch in handleParam, or arguments of that type are
     * looked up but record nothing.
     */
    static Map<String, Class<?>> containerClassMap = new HashMap<>(10);

    static {
        // The block holds ten entries against an initial capacity of 10. HashMap rounds that to 16
        // buckets with a resize threshold of 12, so no resize happens here.
        containerClassMap.put("com.aliyun.ram.authcontext.AuthContext",
                com.aliyun.rasp.core.probe.helper.ramauth.IAuthContext.class);
        containerClassMap.put("com.aliyun.ram.BatchAuthContext",
                com.aliyun.rasp.core.probe.helper.ramauth.IBatchAuthContext.class);
        containerClassMap.put("com.aliyun.ram.V2AuthRequestAndPrincipal",
                com.aliyun.rasp.core.probe.helper.ramauth.IV2AuthRequestAndPrincipal.class);
        containerClassMap.put("com.aliyun.ram.V2BatchAuthRequestAndPrincipal",
                com.aliyun.rasp.core.probe.helper.ramauth.IV2BatchAuthRequestAndPrincipal.class);
        containerClassMap.put("com.aliyun.ram.RamAuthRequest",
                com.aliyun.rasp.core.probe.helper.ramauth.IRamAuthRequest.class);
        containerClassMap.put("com.aliyun.ram.RamAuthRequestList",
                com.aliyun.rasp.core.probe.helper.ramauth.IRamAuthRequestList.class);
        containerClassMap.put("com.aliyun.ram.BatchRamAuthRequest",
                com.aliyun.rasp.core.probe.helper.ramauth.IBatchRamAuthRequest.class);
        containerClassMap.put("com.aliyun.ram.MultiVersionRamAuthRequest",
                com.aliyun.rasp.core.probe.helper.ramauth.IMultiVersionRamAuthRequest.class);
        containerClassMap.put("com.aliyun.ram.MultiVersionRamAuthRequestList",
                com.aliyun.rasp.core.probe.helper.ramauth.IMultiVersionRamAuthRequestList.class);
        containerClassMap.put("com.aliyun.ram.MultiVersionBatchRamAuthRequest",
                com.aliyun.rasp.core.probe.helper.ramauth.IMultiVersionBatchRamAuthRequest.class);
    }

    @Override
    public void afterReturning(Advice advice) throws Throwable {
        // Both exit paths share one routine, so arguments are recorded even when the probed call
        // throws.
        after(advice);
    }

    @Override
    public void afterThrowing(Advice advice) throws Throwable {
        after(advice);
    }

    private void after(Advice advice) {
        // Only the outermost call in a nested chain of probed calls records, so an authorization
        // call that calls another probed one does not record its arguments twice.
        if (!advice.isProcessTop()) {
            return;
        }

        // While the checker is disabled nothing is recorded, so no RAM_AUTH values build up in
        // ParamsContext.
        if (!RamAuthChecker.INSTANCE.isEnabled()) {
            return;
        }

        // Any failure while reading arguments is logged and swallowed, so recording never changes
        // how the probed call ends; values recorded before the failure stay in ParamsContext.
        try {
            // Indexes the argument array and the declared parameter types together, which assumes
            // both have one entry per parameter.
            for (int i = 0; i != advice.getParameterArray().length; i++) {
                Object param = advice.getParameterArray()[i];
                // Matching uses the declared type, not the runtime class. An argument declared as
                // Object that holds one of the mapped request types misses the map, and because it
                // is not a String, Long or Map it records nothing.
                String className = advice.getBehavior().getParameterTypes()[i].getCanonicalName();
                if (containerClassMap.containsKey(className)) {
                    handleParam(param, containerClassMap.get(className));
                } else if (param instanceof String || param instanceof Long) {
                    // A Long such as 12345 is recorded as the text "12345". A null argument of an
                    // unmapped type matches none of these branches and is skipped.
                    ParamsContext.INSTANCE.addParam(param.toString(), ParamTagType.RAM_AUTH);
                } else if (param instanceof Map) {  // 兼容Map
                    // Only non-null map values are recorded, never keys.
                    for (Object value : ((Map<?, ?>) param).values()) {
                        if (value != null) {
                            ParamsContext.INSTANCE.addParam(value.toString(), ParamTagType.RAM_AUTH);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            logger.warn("record authed params failed.", e);
        }
    }

    /**
     * Reads one argument through the helper interface clazz and records the strings it holds.
     * Batch, list and multi-version shapes call back into this method for each element with that
     * element's helper type. The recursion ends at IAuthContext or IRamAuthRequest, whose values
     * are recorded.
     */
    private void handleParam(Object param, Class<?> clazz) {
        // Null arguments, and null elements reached by recursion, stop here, so callers need not
        // check.
        if (param == null) {
            return;
        }
        // The instanceof chain below tests the object returned by InterfaceProxyUtils.puppet, so
        // the branch taken follows the helper interface that object implements.
        Object container = InterfaceProxyUtils.puppet(clazz, param);
        if (container instanceof com.aliyun.rasp.core.probe.helper.ramauth.IAuthContext) {
            // Each key maps to a list of values. Every value in every list is recorded, and the
            // keys are not.
            for (List<String> valueList : ((com.aliyun.rasp.core.probe.helper.ramauth.IAuthContext) container).GetValue()
                    .values()) {
                for (String value : valueList) {
                    ParamsContext.INSTANCE.addParam(value, ParamTagType.RAM_AUTH);
                }
            }
        } else if (container instanceof com.aliyun.rasp.core.probe.helper.ramauth.IBatchAuthContext) {
            for (Object request : ((com.aliyun.rasp.core.probe.helper.ramauth.IBatchAuthContext) container)
                    .getBatchRamAuthContext()) {
                handleParam(request, com.aliyun.rasp.core.probe.helper.ramauth.IAuthContext.class);
            }
        } else if (container instanceof com.aliyun.rasp.core.probe.helper.ramauth.IRamAuthRequest) {
            for (String value : ((com.aliyun.rasp.core.probe.helper.ramauth.IRamAuthRequest) container)
                    .getAuthRequestMap().values()) {
                ParamsContext.INSTANCE.addParam(value, ParamTagType.RAM_AUTH);
            }
        } else if (container instanceof com.aliyun.rasp.core.probe.helper.ramauth.IBatchRamAuthRequest) {
            for (Object request : ((com.aliyun.rasp.core.probe.helper.ramauth.IBatchRamAuthRequest) container)
                    .getBatchRamAuthRequest().values()) {
                handleParam(request, com.aliyun.rasp.core.probe.helper.ramauth.IRamAuthRequest.class);
            }
        } else if (container instanceof com.aliyun.rasp.core.probe.helper.ramauth.IMultiVersionRamAuthRequest) {
            for (Object request : ((com.aliyun.rasp.core.probe.helper.ramauth.IMultiVersionRamAuthRequest) container)
                    .getMultiVersionRamAuthRequest().values()) {
                handleParam(request, com.aliyun.rasp.core.probe.helper.ramauth.IRamAuthRequest.class);
            }
        } else if (container instanceof com.aliyun.rasp.core.probe.helper.ramauth.IMultiVersionBatchRamAuthRequest) {
            // This branch has two levels of maps: for each outer value, each inner value is read
            // as a single RAM auth request.
            for (Map<String, Object> batchRequest : ((com.aliyun.rasp.core.probe.helper.ramauth.IMultiVersionBatchRamAuthRequest) container)
                    .getMultiVersionBatchRamAuthRequest().values()) {
                for (Object value : batchRequest.values()) {
                    handleParam(value, com.aliyun.rasp.core.probe.helper.ramauth.IRamAuthRequest.class);
                }
            }
        } else if (container instanceof com.aliyun.rasp.core.probe.helper.ramauth.IRamAuthRequestList) {
            for (Object request : ((com.aliyun.rasp.core.probe.helper.ramauth.IRamAuthRequestList) container)
                    .getRamAuthRequestList()) {
                handleParam(request, com.aliyun.rasp.core.probe.helper.ramauth.IRamAuthRequest.class);
            }
        } else if (container instanceof com.aliyun.rasp.core.probe.helper.ramauth.IMultiVersionRamAuthRequestList) {
            // Worked path: each value of this map is read as a request list, and each list element
            // as a single request. Each value of that request's map is then recorded, so three
            // levels of nesting end in recorded strings.
            for (Object request : ((com.aliyun.rasp.core.probe.helper.ramauth.IMultiVersionRamAuthRequestList) container)
                    .getMultiVersionRamAuthRequestList().values()) {
                handleParam(request, com.aliyun.rasp.core.probe.helper.ramauth.IRamAuthRequestList.class);
            }
        } else if (container instanceof com.aliyun.rasp.core.probe.helper.ramauth.IV2AuthRequestAndPrincipal) {
            // The nested request is handled first, and then the four principal fields are recorded
            // directly.
            com.aliyun.rasp.core.probe.helper.ramauth.IV2AuthRequestAndPrincipal principal = (com.aliyun.rasp.core.probe.helper.ramauth.IV2AuthRequestAndPrincipal) container;
            handleParam(principal.getAuthRequest(),
                    com.aliyun.rasp.core.probe.helper.ramauth.IRamAuthRequest.class);
            ParamsContext.INSTANCE.addParam(principal.getAccessKeyId(), ParamTagType.RAM_AUTH);
            ParamsContext.INSTANCE.addParam(principal.getSubUserId(), ParamTagType.RAM_AUTH);
            ParamsContext.INSTANCE.addParam(principal.getParentUid(), ParamTagType.RAM_AUTH);
            ParamsContext.INSTANCE.addParam(principal.getSecurityToken(), ParamTagType.RAM_AUTH);
        } else if (container instanceof com.aliyun.rasp.core.probe.helper.ramauth.IV2BatchAuthRequestAndPrincipal) {
            com.aliyun.rasp.core.probe.helper.ramauth.IV2BatchAuthRequestAndPrincipal principal = (com.aliyun.rasp.core.probe.helper.ramauth.IV2BatchAuthRequestAndPrincipal) container;
            // Works like the single-request branch, except that the nested requests are read as a
            // request list.
            handleParam(principal.getAuthRequests(),
                    com.aliyun.rasp.core.probe.helper.ramauth.IRamAuthRequestList.class);
            ParamsContext.INSTANCE.addParam(principal.getAccessKeyId(), ParamTagType.RAM_AUTH);
            ParamsContext.INSTANCE.addParam(principal.getSubUserId(), ParamTagType.RAM_AUTH);
            ParamsContext.INSTANCE.addParam(principal.getParentUid(), ParamTagType.RAM_AUTH);
            ParamsContext.INSTANCE.addParam(principal.getSecurityToken(), ParamTagType.RAM_AUTH);
        }

    }
}
