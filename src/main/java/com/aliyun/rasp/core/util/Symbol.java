/*
 * Constant pool tag values of the class file format, compared by ClassReader against each entry's
 * tag byte. Tags 2, 13 and 14 have no constant here, so ClassReader rejects them as unknown.
 */
package com.aliyun.rasp.core.util;

/**
 * Tags of the constant pool entries of a class file (JVMS 4.4).
 */
abstract class Symbol {
    static final int CONSTANT_UTF8_TAG = 1;
    static final int CONSTANT_INTEGER_TAG = 3;
    static final int CONSTANT_FLOAT_TAG = 4;
    /**
     * Long and double entries take two constant pool slots.
     */
    static final int CONSTANT_LONG_TAG = 5;
    static final int CONSTANT_DOUBLE_TAG = 6;
    static final int CONSTANT_CLASS_TAG = 7;
    static final int CONSTANT_STRING_TAG = 8;
    static final int CONSTANT_FIELDREF_TAG = 9;
    static final int CONSTANT_METHODREF_TAG = 10;
    static final int CONSTANT_INTERFACE_METHODREF_TAG = 11;
    static final int CONSTANT_NAME_AND_TYPE_TAG = 12;
    static final int CONSTANT_METHOD_HANDLE_TAG = 15;
    static final int CONSTANT_METHOD_TYPE_TAG = 16;
    static final int CONSTANT_DYNAMIC_TAG = 17;
    static final int CONSTANT_INVOKE_DYNAMIC_TAG = 18;
    static final int CONSTANT_MODULE_TAG = 19;
    static final int CONSTANT_PACKAGE_TAG = 20;
}
