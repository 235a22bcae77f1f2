/*
 * Declares an empty class with no fields or methods.
 */
package com.aliyun.rasp.core.security;

public class Authentication {
}
