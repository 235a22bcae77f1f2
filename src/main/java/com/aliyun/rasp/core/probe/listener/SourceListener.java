/*
 * A ProbeListenerAdapter subclass that adds no members or behaviour of its own.
 */
package com.aliyun.rasp.core.probe.listener;

import com.aliyun.rasp.core.probe.ProbeListenerAdapter;

public class SourceListener extends ProbeListenerAdapter {
}
