package com.aliyun.rasp.agent.http;

import lombok.Builder;
import lombok.Getter;

/**
 * A request or response cookie, copied from the container's own cookie type.
 */
@Getter
@Builder
public class Cookie {

    private String name;

    private String value;

    private String comment;

    private String domain;

    private String path;

    private int maxAge;

    private int version;

    /**
     * Lombok names the getter isHttpOnly() for this boolean field.
     */
    private boolean isHttpOnly;
}
