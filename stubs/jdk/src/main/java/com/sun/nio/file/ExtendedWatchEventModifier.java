/*
 * Compile-only stand-in for the JDK's com.sun.nio.file.ExtendedWatchEventModifier, which release 8 hides
 * from javac. Never packaged: the running JVM supplies the real enum.
 */
package com.sun.nio.file;

import java.nio.file.WatchEvent;

public enum ExtendedWatchEventModifier implements WatchEvent.Modifier {
    FILE_TREE
}
