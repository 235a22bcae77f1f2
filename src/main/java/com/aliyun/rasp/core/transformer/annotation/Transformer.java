/*
 * Runtime-retained class marker opting a transformer into discovery; its scope must be among the
 * registrar's scopes.
 */
package com.aliyun.rasp.core.transformer.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Transformer {
    String scope() default "production";
}
