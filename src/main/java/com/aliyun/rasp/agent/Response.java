/*
 * Marker type for responses; it declares no methods.
 */
package com.aliyun.rasp.agent;

public interface Response {
}
