/*
 * Forces the classes of a package to load by scanning it with Reflections for subtypes of Object,
 * logging any failure instead of passing it to the caller.
 */
package com.aliyun.rasp.core.util;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import org.reflections.Reflections;
import org.reflections.scanners.SubTypesScanner;

public class ClassUtil {

    private static final Logger logger = SecurityLogManager.getLogger("rasp");


    public static void loadClassInPackage(String packageName) {
        try {
            // scanning all subtypes forces the classes of the package to be loaded
            Reflections reflections = new Reflections(packageName,
                    new SubTypesScanner(false));
            reflections.getSubTypesOf(Object.class);

        } catch (Throwable t) {
            logger.warn(t.getMessage(), t);
        }
    }

}
