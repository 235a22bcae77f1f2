/*
 * Starts the agent, either at JVM launch through premain or on attach through agentmain, and both
 * paths run entry. Entry stops if Spy reports it is already initialized. Otherwise it builds a
 * default config and a context for this start and checks that the home directory and spy jar
 * exist. It then loads every jar and zip in lib into a framework class loader and reflectively
 * calls the bootstrap class's static start method with the context. The loader lives in a static
 * field, so it is created on the first entry that gets that far and reused afterwards.
 */
package com.aliyun.rasp.agent;

import java.aliyun.rasp.Spy;
import java.io.File;
import java.io.FilenameFilter;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;

public class RaspAgentLauncher {
    private static final String IS_BIND = "isBind";
    private static final String RASP_BOOTSTRAP_START_METHOD = "start";
    private static final String RASP_BOOTSTRAP_CLASS_PATH = "com.aliyun.rasp.api.RaspBootstrap";

    private static RaspAgentConfig raspAgentConfig;
    private static RaspAgentContext raspAgentContext;
    private static volatile RaspFrameworkClassloader raspFrameworkClassloader;

    /**
     * JVM start with arg -javaagent path
     */
    public static void premain(String args, Instrumentation inst) {
        entry(args, inst, false);
    }

    /**
     * Attach to running jvm.
     */
    public static void agentmain(String args, Instrumentation inst) {
        entry(args, inst, true);
    }

    private static void entry(String agentArgs, Instrumentation instrumentation, boolean isDynamic) {
        // already start
        if (!checkInitialized()) {
            return;
        }

        raspAgentConfig = resolveConfig(agentArgs);
        raspAgentContext = new RaspAgentContext();
        raspAgentContext.setDynamicMode(isDynamic);
        raspAgentContext.setArgs(agentArgs);
        raspAgentContext.setInstrumentation(instrumentation);
        raspAgentContext.setRaspAgentConfig(raspAgentConfig);

        if (!checkNecessaryJars()) {
            return;
        }

        // The loader is built only once, so jars added to lib after the first start are not picked
        // up by a later entry.
        if (raspFrameworkClassloader == null) {
            URL[] urls = listJarDirectoryUrl();
            raspFrameworkClassloader = new RaspFrameworkClassloader(urls);
            raspAgentContext.setRaspFrameworkClassloader(raspFrameworkClassloader);
        }

        try {
            Class<?> bootstrapClass = raspFrameworkClassloader.loadClass(RASP_BOOTSTRAP_CLASS_PATH);
            // start must be public, static and take a RaspAgentContext, since it is invoked with a
            // null target; anything it throws arrives as InvocationTargetException and is rethrown
            // wrapped in IllegalStateException.
            bootstrapClass.getMethod(RASP_BOOTSTRAP_START_METHOD, RaspAgentContext.class).invoke(null, raspAgentContext);
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean checkNecessaryJars() {
        String raspHome = raspAgentConfig.getHome();
        File homeDir = new File(raspHome);
        // A missing path is never a directory, so this condition is true exactly when home does
        // not exist.
        if (!homeDir.exists() && !homeDir.isDirectory()) {
            System.err.println("Can not find rasp home directory: " + raspHome);
            return false;
        }

        String spyJarPath = raspAgentConfig.getSpyJarPath();
        if (!new File(spyJarPath).exists()) {
            System.err.println("Can not find rasp spy jar: " + spyJarPath);
            return false;
        }
        return true;
    }

    private static boolean checkInitialized() {
        try {
            // If Spy is not visible to this class, forName throws, the catch below swallows any
            // Throwable, and the start proceeds.
            Class.forName("java.aliyun.rasp.Spy");
            if (Spy.isInitialized()) {
                System.err.println("Rasp has already stared, and hence the attachment will be ignored.");
                System.err.flush();
                return false;
            }

            return true;
        } catch (Throwable e) {
            // ignore
        }

        return true;
    }

    private static URL[] listJarDirectoryUrl() {
        File libDir = new File(raspAgentConfig.getLibPath());
        // Only .jar and .zip files directly in the lib directory are listed. If the lib
        // directory cannot be listed, requireNonNull throws.
        File[] files = libDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".zip") || name.endsWith(".jar");
            }
        });
        // The URL order follows listFiles, which does not promise any order, so class lookup order
        // across jars is not fixed.
        URL[] urls = new URL[Objects.requireNonNull(files).length];
        try {
            for (int i = 0; i < files.length; i++) {
                urls[i] = files[i].toURI().toURL();
            }
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
        return urls;
    }

    /**
     * The agent arguments are ignored, so every start gets the defaults derived from the agent
     * jar's location.
     */
    private static RaspAgentConfig resolveConfig(String args) {
        return new RaspAgentConfig();
    }
}
