package com.aliyun.rasp.api.context;

import lombok.Data;

@Data
public class RaspContext {
    /**
     * Whether the silent mode is on.<br/>
     * The default is false.
     */
    private boolean isSilentMode;
}
