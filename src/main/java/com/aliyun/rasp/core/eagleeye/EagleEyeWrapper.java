/*
 * Reaches the application's EagleEye class through an IEagleEye proxy built by InterfaceProxyUtils
 * and caches one wrapper per class loader. getInstance builds the wrapper once per loader under a
 * lock, trying the given loader first and then the thread's context loader. When neither loader
 * yields the class, the wrapper is still cached with hasEagleEye false, and each method then does
 * nothing or returns "". The export and import of printable user data fall back to the object from
 * getRpcContext when the proxy call throws NoSuchMethodException.
 */
package com.aliyun.rasp.core.eagleeye;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rapt.commons.utils.ClassUtils;
import com.aliyun.rasp.core.util.InterfaceProxyUtils;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 对应用中EagleEye的封装, 按ClassLoader缓存
 */
public class EagleEyeWrapper {
    private static final Logger logger = SecurityLogManager.getLogger("rasp");
    /**
     * Keyed by the loader itself, null for the bootstrap loader.
     */
    private static final Map<ClassLoader, EagleEyeWrapper> eagleEyeWrapperMap = Collections.synchronizedMap(new IdentityHashMap<ClassLoader, EagleEyeWrapper>());
    /**
     * Fixed at construction; when false, iEagleEye is null and every public method skips it.
     */
    private final boolean hasEagleEye;
    private final IEagleEye iEagleEye;

    /**
     * interface for com.taobao.eagleeye.EagleEye
     */
    interface IEagleEye {
        String putUserData(String key, String value);

        String getUserData(String key);

        Object getRpcContext();

        String exportPrintableUserData() throws NoSuchMethodException;

        void importPrintableUserData(String userData) throws NoSuchMethodException;

        String generateTraceId(String ip);

        String getTraceId();

        String getRpcId();

        void setRpcContext(Object context);
    }

    /**
     * interface for the rpc context returned by EagleEye
     */
    interface IRpcContext {
        String exportPrintableUserData();

        void importPrintableUserData(String userData);
    }

    /**
     * @param iEagleEye    proxy of com.taobao.eagleeye.EagleEye
     */
    private EagleEyeWrapper(IEagleEye iEagleEye, boolean hasEagleEye) {
        this.iEagleEye = iEagleEye;
        this.hasEagleEye = hasEagleEye;
    }

    public static EagleEyeWrapper getInstance(ClassLoader applicationClassLoader) {
        // The unlocked check is the fast path once a loader is cached, and the second check inside
        // the lock keeps two racing threads from both building a wrapper.
        if (!eagleEyeWrapperMap.containsKey(applicationClassLoader)) {
            synchronized (EagleEyeWrapper.class) {
                if (!eagleEyeWrapperMap.containsKey(applicationClassLoader)) {
                    IEagleEye eagleEye = null;
                    boolean hasEagleEye = false;
                    eagleEye = getIEagleEye(applicationClassLoader);
                    if (eagleEye == null) {
                        // The result is cached under applicationClassLoader, not the context
                        // loader, so later calls with this loader reuse it even from threads with
                        // another context loader.
                        eagleEye = getIEagleEye(Thread.currentThread().getContextClassLoader());
                    }
                    hasEagleEye = eagleEye != null;
                    eagleEyeWrapperMap.put(applicationClassLoader, new EagleEyeWrapper(eagleEye, hasEagleEye));
                }
            }
        }
        return eagleEyeWrapperMap.get(applicationClassLoader);
    }

    private static IEagleEye getIEagleEye(ClassLoader classLoader) {
        try {
            Class<?> eagleEyeClass = ClassUtils.forName("com.taobao.eagleeye.EagleEye", classLoader);
            return InterfaceProxyUtils.puppet(IEagleEye.class, null, eagleEyeClass);
        } catch (ClassNotFoundException e) {
            // ignore this exception
        } catch (Throwable e) {
            // Any other failure is logged and, like a missing class, gives null, so the loader is
            // cached with hasEagleEye false.
            logger.error("get eagleEye failed.", e);
        }
        return null;
    }

    public String getUserData(String key) {
        // Without EagleEye callers get "" rather than null; with it, whatever EagleEye returns is
        // passed through, including null.
        String userData = "";
        if (hasEagleEye) {
            userData = iEagleEye.getUserData(key);
        }
        return userData;
    }

    public void setUserData(String key, String value) {
        if (hasEagleEye) {
            iEagleEye.putUserData(key, value);
        }
    }

    public String exportPrintableUserData() {
        String userData = "";
        if (hasEagleEye) {
            try {
                userData = iEagleEye.exportPrintableUserData();
            } catch (NoSuchMethodException e) {
                // fall back to the rpc context
                IRpcContext iRpcContext = InterfaceProxyUtils.puppet(IRpcContext.class, iEagleEye.getRpcContext());
                // The context object is wrapped in a new proxy on each fallback call; nothing is
                // cached.
                userData = iRpcContext.exportPrintableUserData();
            }
        }
        return userData;
    }

    public void importPrintableUserData(String userData) {
        if (hasEagleEye) {
            try {
                iEagleEye.importPrintableUserData(userData);
            } catch (NoSuchMethodException e) {
                // fall back to the rpc context
                IRpcContext iRpcContext = InterfaceProxyUtils.puppet(IRpcContext.class, iEagleEye.getRpcContext());
                iRpcContext.importPrintableUserData(userData);
            }
        }
    }

    public String generateTraceId(String ip) {
        String generateTraceId = "";
        if (hasEagleEye) {
            // Returns "" without EagleEye, so EagleEyeTraceInfo then stores an empty generated
            // trace id with rpc id "9".
            generateTraceId = iEagleEye.generateTraceId(ip);
        }
        return generateTraceId;
    }

    public String getTraceId() {
        String traceId = "";
        if (hasEagleEye) {
            traceId = iEagleEye.getTraceId();
        }
        return traceId;
    }

    public String getRpcId() {
        String rpcId = "";
        if (hasEagleEye) {
            rpcId = iEagleEye.getRpcId();
        }
        return rpcId;
    }

    public void setRpcContext(Map<String, String> context) {
        if (hasEagleEye) {
            // The map goes to EagleEye as a plain Object; its keys are those EagleEyeTraceInfo
            // builds.
            iEagleEye.setRpcContext(context);
        }
    }

}
