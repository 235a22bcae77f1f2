/*
 * Caches the application and node descriptions fetched from the commons providers and exposes the
 * pid, name, node serial and IP from them. When no description could be fetched, it substitutes ""
 * or 0. The cache is shared state in the enum singleton, and a null entry is retried on each
 * access.
 */
package com.aliyun.rasp.core.communication;

import com.aliyun.rapt.commons.communication.grpc.providers.ApplicationProvider;
import com.aliyun.rapt.commons.communication.grpc.providers.NodeProvider;
import com.aliyun.rapt.commons.rpc.model.ApplicationOuterClass;
import com.aliyun.rapt.commons.rpc.model.NodeOuterClass;

public enum InformationProviders {
    INSTANCE;

    private ApplicationOuterClass.Application application;
    private NodeOuterClass.Node node;

    /**
     * Assigning getNode's result back leaves the cache unchanged when it is already set, and fills
     * it after a successful first fetch.
     */
    public String getNodeSn() {
        node = getNode();
        if (node == null) {
            return "";
        }
        return node.getSn();
    }

    public String getIp() {
        node = getNode();
        if (node == null) {
            return "";
        }
        return node.getIp();
    }

    /**
     * For example, if ApplicationProvider throws on the first call, application stays null and 0
     * is returned. A later call tries the fetch again.
     */
    public int getAppPid() {
        application = getApplication();
        if (application == null) {
            return 0;
        }
        return application.getPid();
    }

    public String getAppName() {
        application = getApplication();
        if (application == null) {
            return "";
        }
        return application.getName();
    }

    public ApplicationOuterClass.Application getApplication() {
        if (application == null) {
            return getLatestApplication();
        }
        return application;
    }

    /**
     * Always refetches. On any exception, the previous cached value, possibly null, is kept and
     * returned.
     */
    public ApplicationOuterClass.Application getLatestApplication() {
        try {
            this.application = new ApplicationProvider().provide();
        } catch (Exception ignored) {
        }
        return application;
    }


    public NodeOuterClass.Node getNode() {
        if (node == null) {
            return getLatestNode();
        }
        return node;
    }

    public NodeOuterClass.Node getLatestNode() {
        try {
            this.node = new NodeProvider().provide();
        } catch (Exception ignored) {
        }
        return node;
    }
}
