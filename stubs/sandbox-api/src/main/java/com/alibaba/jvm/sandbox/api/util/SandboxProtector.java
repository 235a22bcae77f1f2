/*
 * Stand-in for the host engine's API: the protector in force. While it is a StopAllSandboxProtector the
 * stand-in ModuleEventWatcher passes calls through without events.
 */
package com.alibaba.jvm.sandbox.api.util;

public interface SandboxProtector {
    final class SandboxProtectors {
        private static volatile SandboxProtector instance = new SandboxProtector() {
        };

        private SandboxProtectors() {
        }

        public static SandboxProtector getInstance() {
            return instance;
        }

        public static void force2resetInstance(SandboxProtector protector) {
            instance = protector;
        }
    }
}
