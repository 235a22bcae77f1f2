/*
 * Compile-only stand-in for the JDK's com.sun.nio.file.SensitivityWatchEventModifier, which release 8 hides
 * from javac. Never packaged: the running JVM supplies the real enum.
 */
package com.sun.nio.file;

import java.nio.file.WatchEvent;

public enum SensitivityWatchEventModifier implements WatchEvent.Modifier {
    /**
     * The JDK enum also has MEDIUM and LOW.
     */
    HIGH
}
