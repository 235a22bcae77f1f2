package com.aliyun.rasp.core.spring.applicationcontext;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Finds the Spring root web application context of each web application, found through a servlet
 * of that application. Contexts are held weakly, per servlet class loader, so an undeployed
 * application can be unloaded.
 */
public final class ApplicationContextResolver {

    /**
     * Servlet context attribute under which Spring keeps the root web application context.
     */
    private static final String ROOT_CONTEXT_ATTRIBUTE = "org.springframework.web.context.WebApplicationContext.ROOT";

    /**
     * Weak keys let an application's loader be collected. The value is a WeakReference too,
     * because a context held strongly would keep its own loader reachable through this map.
     */
    private static final Map<ClassLoader, WeakReference<Object>> CONTEXTS =
            Collections.synchronizedMap(new WeakHashMap<ClassLoader, WeakReference<Object>>());

    private ApplicationContextResolver() {
    }

    /**
     * Looks the context up once per class loader of the servlet; for an application without Spring,
     * or on any failure, null is kept.
     */
    public static void setApplicationContext(Object servlet) {
        ClassLoader classLoader = servlet.getClass().getClassLoader();
        // A loader is looked up only once, even when that lookup found no context.
        if (CONTEXTS.containsKey(classLoader)) {
            return;
        }
        Object context = null;
        try {
            // Called reflectively, so no servlet or Spring type is linked here.
            Object servletContext = servlet.getClass().getMethod("getServletContext").invoke(servlet);
            context = servletContext.getClass().getMethod("getAttribute", String.class)
                    .invoke(servletContext, ROOT_CONTEXT_ATTRIBUTE);
        } catch (Throwable e) {
            // not a servlet of a Spring web application
        }
        // A null is stored too, so an application without Spring is not probed again.
        CONTEXTS.put(classLoader, new WeakReference<Object>(context));
    }
}
