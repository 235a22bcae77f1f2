/*
 * Maps the digits 0 and 1 to child slots 0 and 1, the asterisk to -1 as the wildcard, and anything
 * else to -2, which rejects it.
 */
package com.aliyun.rasp.core.util.matcher.trie.converter;

/**
 * 
 * 说明：
 *      二进制字符转换器
 */
public class BinaryTrieNodeConverter implements TrieNodeConverter {

    @Override
    public int getPos(int ch) {
        if ((ch == 48) || (ch == 49)) {
            return ch - 48;
        } else if (ch == 42) {
            return -1;
        } else {
            return -2;
        }
    }

    @Override
    public int getSize() {
        return 2;
    }

    @Override
    public String getName() {
        return "Binary";
    }
}
