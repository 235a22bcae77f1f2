/*
 * Base for outgoing requests whose headers can be written.
 */
package com.aliyun.rasp.core.trace.proxy;

public abstract class SendRequestProxy extends RequestProxy {

}
