/*
 * Compile-only stand-in for the JDK's sun.misc.Contended, which release 8 hides from javac.
 * Never packaged: the running JVM supplies (or ignores) the real annotation.
 */
package sun.misc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface Contended {
    String value() default "";
}
