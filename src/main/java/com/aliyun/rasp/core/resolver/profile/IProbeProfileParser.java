/*
 * Contract for turning a probe definition into a ProbeProfile.
 */
package com.aliyun.rasp.core.resolver.profile;

public interface IProbeProfileParser {
    ProbeProfile parse();
}
