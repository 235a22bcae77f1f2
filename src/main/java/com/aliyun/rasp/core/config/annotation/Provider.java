/*
 * Runtime-visible type annotation that names the config-center keys the annotated provider class
 * supplies values for.
 */
package com.aliyun.rasp.core.config.annotation;

import com.aliyun.rasp.core.config.RaspConfigCenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Provider {
    /**
     * A provider may list several keys in this array.
     */
    RaspConfigCenter[] targets();
}
