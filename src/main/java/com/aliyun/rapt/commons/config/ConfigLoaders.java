/*
 * Static registry mapping a class's canonical name to its ConfigLoader, so callers register a
 * class once and later fetch its lazily loaded bean by class.
 */
package com.aliyun.rapt.commons.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigLoaders {

  private static final Map<String, ConfigLoader<?>> configLoaderMap = new ConcurrentHashMap<>();

  public ConfigLoaders() {
  }

  public static boolean contains(Class<?> clazz) {
    // ConcurrentHashMap rejects null keys, so classes without a canonical name, such as anonymous
    // ones, cannot be registered or looked up.
    return configLoaderMap.containsKey(clazz.getCanonicalName());
  }

  @SuppressWarnings("unchecked")
  public static <T> T loadConfig(Class<T> clazz) {
    // An unregistered class yields null rather than an exception.
    if (configLoaderMap.containsKey(clazz.getCanonicalName())) {
      return (T) configLoaderMap.get(clazz.getCanonicalName()).loadConfig();
    }
    return null;
  }

  public static <T> void register(Class<T> clazz, String resource, String namespace) {
    // put replaces any loader already registered for the name, dropping its cached bean so the
    // next lookup reloads.
    configLoaderMap.put(clazz.getCanonicalName(), new ConfigLoader<>(clazz, resource, namespace));
  }

  public static <T> void register(Class<T> clazz, String resource, String overrideFile, String namespace) {
    configLoaderMap.put(clazz.getCanonicalName(), new ConfigLoader<>(clazz, resource, overrideFile, namespace));
  }

  public static void clear() {
    configLoaderMap.clear();
  }

}
