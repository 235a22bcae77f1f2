/*
 * Builds a protobuf Application message that describes the running JVM: name and profile come from
 * system properties, and process id, start time and launch arguments come from the runtime MXBean.
 * Those five values are read once, when the class loads, and every instance shares them; only the
 * property map belongs to each instance. The with and add methods return this so they can be
 * chained before provide, which copies the current map's entries into each message it builds.
 */
package com.aliyun.rapt.commons.communication.grpc.providers;

import com.aliyun.rapt.commons.com.google.common.base.Joiner;
import com.aliyun.rapt.commons.com.google.common.collect.Maps;
import com.aliyun.rapt.commons.rpc.model.ApplicationOuterClass;
import com.aliyun.rapt.commons.utils.exception.FailedProvideException;
import com.aliyun.rapt.commons.utils.provider.Provider;
import com.google.protobuf.util.Timestamps;

import java.lang.management.ManagementFactory;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A Application Provider <br>
 */
public class ApplicationProvider implements Provider<ApplicationOuterClass.Application> {

    private static final String APP_NAME_PROPERTY_KEY = "project.name";
    private static final String APP_PROFILE_PROPERTY_KEY = "spring.profiles.active";

    private Map<String, String> properties = new HashMap<String, String>();

    /**
     * Static initializers run in textual order at class load, so each value is fixed from then on;
     * without project.name a random name like nope-<uuid> is used.
     */
    private static final String appName = getAppName();
    private static final String profile = getProfile();
    /**
     * The runtime name typically has the form pid@host, so the part before @ is parsed; for
     * example, 12345@box gives 12345, and a non-numeric prefix throws during class initialization.
     */
    private static final Integer pid = getPid();
    private static final Long startTime = getStartTime();
    private static final String params = getParams();

    @Override
    public ApplicationOuterClass.Application provide() throws FailedProvideException {
        return ApplicationOuterClass.Application.newBuilder()
                .setName(appName)
                .setPid(pid)
                .setProfile(profile)
                .setTimestamp(Timestamps.fromMillis(startTime))
                .putAllProperties(properties)
                .setParams(params)
                .build();
    }

    public ApplicationProvider withDefaultSystemProperties() {
        // Replaces any earlier map with a snapshot of the system properties taken now, so later
        // property changes are not seen.
        properties = Maps.fromProperties(System.getProperties());
        return this;
    }

    public ApplicationProvider withProperties(Map<String, String> properties) {
        // Keeps the caller's map itself, so a later addProperties writes into that map.
        this.properties = properties;
        return this;
    }

    public ApplicationProvider addProperties(Map<String, String> properties) {
        this.properties.putAll(properties);
        return this;
    }

    private static String getAppName() {
        return System.getProperty(APP_NAME_PROPERTY_KEY, "nope-" + UUID.randomUUID());
    }

    private static long getStartTime() {
        return ManagementFactory.getRuntimeMXBean().getStartTime();
    }

    private static String getProfile() {
        return System.getProperty(APP_PROFILE_PROPERTY_KEY, "unknown");
    }

    private static int getPid() {
        return Integer.parseInt(ManagementFactory.getRuntimeMXBean().
                getName().
                split("@")[0]);
    }

    private static String getParams() {
        // Joins the JVM arguments with single spaces; for example, [-Xmx1g, -Dk=v] becomes -Xmx1g
        // -Dk=v.
        return Joiner.on(" ").join(ManagementFactory.getRuntimeMXBean().getInputArguments());
    }

}
