/*
 * Stand-in for the host engine's API: the module's identity, read at run time.
 */
package com.alibaba.jvm.sandbox.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Information {
    String id();

    String version();

    String author() default "";
}
