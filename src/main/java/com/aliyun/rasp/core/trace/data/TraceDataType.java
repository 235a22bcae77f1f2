/*
 * Bit flags for trace values, 1, 2, 4, 8 and 16, which can be OR-ed together; each isX method
 * tests one bit, so type 3 is both single and group.
 */
package com.aliyun.rasp.core.trace.data;

public class TraceDataType {

    public static int SINGLE = 1;
    public static int GROUP =  1 << 1;
    public static int  INHERIT = 1 << 2;

    public static int LOCAL = 1 << 3 ;

    public static int EAGLEEYE = 1 << 4;

    public static boolean isSingle(int type) {
        return (type & SINGLE) != 0 ;
    }

    public static boolean isGroup(int type) {
        return (type & GROUP) != 0 ;
    }

    public static boolean isInherit(int type) {
        return (type & INHERIT) != 0 ;
    }

    public static boolean isLocal(int type) {
        return (type & LOCAL) != 0 ;
    }

    public static boolean isEagleEye(int type) {
        return (type & EAGLEEYE) != 0 ;
    }
}
