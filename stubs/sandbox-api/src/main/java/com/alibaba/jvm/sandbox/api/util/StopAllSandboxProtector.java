/*
 * Stand-in for the host engine's API: a protector under which no event reaches a listener.
 */
package com.alibaba.jvm.sandbox.api.util;

public class StopAllSandboxProtector implements SandboxProtector {
}
