/*
 * Lazily builds and caches one bean of type T by loading a classpath resource on top of the
 * default application config, swapping in an override file when one exists, taking the subtree at
 * namespace and mapping it with ConfigBeanFactory. Double-checked locking on a volatile field
 * means the load runs under the lock only while no bean is cached.
 */
package com.aliyun.rapt.commons.config;

import com.alibaba.securitysdk.com.typesafe.config.Config;
import com.alibaba.securitysdk.com.typesafe.config.ConfigBeanFactory;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

public class ConfigLoader<T> {

  private static final Logger logger = SecurityLogManager.getLogger("config");

  private final Class<T> clazz;
  private final String resource;
  private final String overrideFile;
  private final String namespace;
  /**
   * Volatile so the unlocked null check in loadConfig sees a fully built bean published by another
   * thread.
   */
  private volatile T config;

  public ConfigLoader(Class<T> clazz, String resource, String overrideFile, String namespace) {
    this.clazz = clazz;
    this.resource = resource;
    this.overrideFile = overrideFile;
    this.namespace = namespace;
  }

  public ConfigLoader(Class<T> clazz, String resource, String namespace) {
    this(clazz, resource, null, namespace);
  }

  public T loadConfig() {
    if (config == null) {
      synchronized (this) {
        if (config == null) {
          try {
            // With true the base is ConfigFactory.load(), and because later sources are added as
            // fallbacks, application values win over the resource for the same key.
            Configs.Builder builder = Configs.newBuilder(true).withResource(resource);
            if (overrideFile != null && !overrideFile.isEmpty()) {
              builder = builder.withOverrideFile(overrideFile);
            }
            // getConfig throws when namespace is absent, which sends control to the fallback
            // below.
            Config config = builder.build().getConfig(namespace);
            this.config = ConfigBeanFactory.create(config, clazz);
            logger.info("Loaded {} configs: {}", resource, this.config);
          } catch (Exception ex) {
            // fall back to a default-constructed bean, or null if that fails too
            try {
              this.config = clazz.newInstance();
            } catch (Throwable e) {
              // Leaving null means the next loadConfig call retries the whole load instead of
              // caching the failure.
              this.config = null;
            }
            logger.warn("Failed to load {} config, msg:{}", resource, ex.getMessage());
          }
        }
      }
    }
    return config;
  }
}
