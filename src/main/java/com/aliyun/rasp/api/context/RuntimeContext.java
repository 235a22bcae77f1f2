/*
 * Declares an empty public class with no fields or methods.
 */
package com.aliyun.rasp.api.context;

public class RuntimeContext {

}
