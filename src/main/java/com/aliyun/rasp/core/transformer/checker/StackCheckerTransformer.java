/*
 * Declares an empty class that does not implement Transformer, so the registrar does not discover
 * it.
 */
package com.aliyun.rasp.core.transformer.checker;

public class StackCheckerTransformer {
}
