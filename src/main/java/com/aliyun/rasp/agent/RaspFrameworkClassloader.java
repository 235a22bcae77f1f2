package com.aliyun.rasp.agent;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads the framework jars of the rasp home. Its parent is the loader of the launcher, so the launcher's own
 * classes (RaspAgentContext among them) are shared with the framework.
 */
public class RaspFrameworkClassloader extends URLClassLoader {

    public RaspFrameworkClassloader(URL[] urls) {
        // Delegation is parent-first, so a class both loaders can see comes from the launcher's
        // loader.
        super(urls, RaspFrameworkClassloader.class.getClassLoader());
    }
}
