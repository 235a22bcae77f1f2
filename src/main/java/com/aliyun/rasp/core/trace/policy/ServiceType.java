/*
 * Kinds of traced service; Gson names match the constant names.
 */
package com.aliyun.rasp.core.trace.policy;

import com.google.gson.annotations.SerializedName;

public enum  ServiceType {
    @SerializedName("HTTP")
    HTTP,
    @SerializedName("HSF")
    HSF;

    public static int length(){
        // Number of constants, currently 2.
        return values().length;
    }
}
