package com.aliyun.securitysdk.sandbox;

import lombok.Getter;

import java.util.Collections;
import java.util.List;

/**
 * The SDK's configuration as the agent reads it: one allowed command, nothing else.
 */
@Getter
public class SandboxConfiguration {
    private final List<Matcher> allowedCommand = Collections.singletonList(new Matcher());
    /**
     * These are never set and stay null. Only allowedCommand holds a matcher.
     */
    private List<Matcher> disallowedCommand, allowedFileRead, disallowedFileRead, allowedFileWrite, disallowedFileWrite,
            allowedFileDelete, disallowedFileDelete, allowedIpv4, disallowedIpv4, allowedIpv6, disallowedIpv6,
            allowedDomain, disallowedDomain, allowedReflection, disallowedReflection;
}
