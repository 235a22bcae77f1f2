/*
 * Composes a typesafe Config from layered sources through a fluent Builder: each with* call adds a
 * source as a fallback, so earlier layers win over later ones for the same key, and build resolves
 * substitutions across the merged result. System properties and environment are read once and
 * shared by all builders.
 */
package com.aliyun.rapt.commons.config;

import com.alibaba.securitysdk.com.typesafe.config.Config;
import com.alibaba.securitysdk.com.typesafe.config.ConfigFactory;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.io.File;

public class Configs {

  private static final Logger logger = SecurityLogManager.getLogger("config");

  /**
   * Captured once at class initialization; Config objects are immutable, so later property or
   * environment changes are not reflected here.
   */
  private static final Config systemProperties = ConfigFactory.systemProperties();
  private static final Config systemEnvironment = ConfigFactory.systemEnvironment();

  private Configs() {
  }

  public static Config systemProperties() {
    return systemProperties;
  }

  public static Config systemEnvironment() {
    return systemEnvironment;
  }

  public static Builder newBuilder(boolean defaultApplication) {
    return new Builder(defaultApplication);
  }

  public static Builder newBuilder() {
    return new Builder(false);
  }

  public static class Builder {
    private Config conf;
    private final boolean defaultApplication;

    Builder(boolean defaultApplication) {
      this.defaultApplication = defaultApplication;
      // This base sits on top of every later layer, since each addition goes through withFallback.
      conf = defaultApplication ? ConfigFactory.load() : ConfigFactory.empty();
    }

    public Builder withResource(String resource) {
      return withResource(this.getClass().getClassLoader(), resource);
    }

    public Builder withResource(ClassLoader classLoader, String resource) {
      Config resourceConfig = ConfigFactory.load(classLoader, resource);
      conf = conf.withFallback(resourceConfig);
      // The count covers the loaded resource alone: three entries logs "(name)-3", while zero logs
      // the " contains no values" text.
      int configEntrySize = resourceConfig.entrySet().size();
      String info = configEntrySize == 0 ? " contains no values" : String.valueOf(configEntrySize);
      logger.info("Loaded config file from resource ({})-{}", resource,
          info);
      return this;
    }

    public Builder withSystemProperties() {
      conf = conf.withFallback(systemProperties);
      logger.info("Loaded system properties into config");
      return this;
    }

    public Builder withSystemEnvironment() {
      conf = conf.withFallback(systemEnvironment);
      logger.info("Loaded system environment into config");
      return this;
    }

    public Builder withOverrideFile(String path) {
      File secureConfFile = new File(path);
      if (secureConfFile.exists()) {
        // discard everything loaded so far and start again from the base config
        conf = defaultApplication ? ConfigFactory.load() : ConfigFactory.empty();
        logger.info("override config file from path ({})",
            path);
        conf = conf.withFallback(ConfigFactory.parseFile(secureConfFile));
      } else {
        logger.info("Attempted to override file from path ({}) but it was not found", path);
      }
      return this;
    }

    public Builder withOptionalFile(String path) {
      File secureConfFile = new File(path);
      if (secureConfFile.exists()) {
        logger.info("Loaded config file from path ({})",
            path);
        // Unlike withOverrideFile, this keeps earlier layers and places the file below them.
        conf = conf.withFallback(ConfigFactory.parseFile(secureConfFile));
      } else {
        logger.info("Attempted to load file from path ({}) but it was not found", path);
      }
      return this;
    }

    public Builder withConfig(Config config) {
      conf = conf.withFallback(config);
      return this;
    }

    public Config build() {
      // Resolving after all layers are merged lets a substitution refer to a value from any layer.
      conf = conf.resolve();
      if (logger.isDebugEnabled()) {
        logger.debug("Logging properties. Make sure sensitive data such as passwords or secrets are not logged!");
        // This renders every merged value, including anything read from the environment or files,
        // whenever debug logging is on.
        logger.debug(conf.root().render());
      }
      return conf;
    }

  }

}
