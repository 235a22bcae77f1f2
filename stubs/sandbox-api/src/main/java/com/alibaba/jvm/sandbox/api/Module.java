/*
 * Stand-in for the host engine's API: marks a class the host loads as a module.
 */
package com.alibaba.jvm.sandbox.api;

public interface Module {
}
