/*
 * Minimal view of a name/value pair, with the name and the value each returned as a string.
 */
package com.aliyun.rasp.core.probe.helper;

public interface INameValuePair {

    String getName();

    String getValue();
}
