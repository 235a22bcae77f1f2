/*
 * Works out default install locations from where this class was loaded and holds them in a mutable
 * config. The home directory is two levels above the code source location, lib sits under home,
 * and the three jar paths are built under lib. A new instance starts with these defaults and
 * silent mode off, and setters can replace any value.
 */
package com.aliyun.rasp.agent;

import java.io.File;
import java.net.URI;

public class RaspAgentConfig {
    /**
     * Computed once at class initialization; for example, a code source of /opt/rasp/bin/agent.jar
     * gives parent /opt/rasp/bin and home /opt/rasp.
     */
    private static final String RASP_HOME = new File(URI.create(RaspAgentConfig.class.getProtectionDomain().getCodeSource().getLocation().toString()))
            .getParentFile().getParent();
    private static final String LIB = "lib";

    /**
     * These names already begin with a slash, so a joined path such as /opt/rasp/lib//rasp-spy.jar
     * holds two separators in a row, which java.io.File collapses when it resolves the path.
     */
    private static final String RASP_SPY_JAR = "/rasp-spy.jar";
    private static final String RASP_API_JAR = "/rasp-api.jar";
    private static final String RASP_CORE_JAR = "/rasp-core.jar";

    private static final String LIB_PATH = RaspAgentConfig.RASP_HOME + File.separator + LIB;
    private static final String RASP_SPY_JAR_PATH = RaspAgentConfig.LIB_PATH + File.separator + RaspAgentConfig.RASP_SPY_JAR;
    private static final String RASP_API_JAR_PATH = RaspAgentConfig.LIB_PATH + File.separator + RaspAgentConfig.RASP_API_JAR;
    private static final String RASP_CORE_JAR_PATH = RaspAgentConfig.LIB_PATH + File.separator + RaspAgentConfig.RASP_CORE_JAR;

    private String home;
    private String libPath;
    private String spyJarPath;
    private String apiJarPath;
    private String coreJarPath;
    private boolean inSilentMode;


    public RaspAgentConfig() {
        this.home = RaspAgentConfig.RASP_HOME;
        this.libPath = RaspAgentConfig.LIB_PATH;
        this.spyJarPath = RaspAgentConfig.RASP_SPY_JAR_PATH;
        this.apiJarPath = RaspAgentConfig.RASP_API_JAR_PATH;
        this.coreJarPath = RaspAgentConfig.RASP_CORE_JAR_PATH;
        this.inSilentMode = false;
    }

    public String getHome() {
        return this.home;
    }

    public String getLibPath() {
        return this.libPath;
    }

    public String getSpyJarPath() {
        return this.spyJarPath;
    }

    public String getApiJarPath() {
        return this.apiJarPath;
    }

    public String getCoreJarPath() {
        return this.coreJarPath;
    }

    public boolean isInSilentMode() {
        return this.inSilentMode;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public void setLibPath(String libPath) {
        this.libPath = libPath;
    }

    public void setSpyJarPath(String spyJarPath) {
        this.spyJarPath = spyJarPath;
    }

    public void setApiJarPath(String apiJarPath) {
        this.apiJarPath = apiJarPath;
    }

    public void setCoreJarPath(String coreJarPath) {
        this.coreJarPath = coreJarPath;
    }

    public void setInSilentMode(boolean inSilentMode) {
        this.inSilentMode = inSilentMode;
    }

}
