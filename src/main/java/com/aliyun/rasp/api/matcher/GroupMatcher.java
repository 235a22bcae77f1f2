/*
 * Declares an empty public class with no fields or methods.
 */
package com.aliyun.rasp.api.matcher;

public class GroupMatcher {

}
