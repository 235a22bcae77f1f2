package com.aliyun.rasp.core.util.matcher.trie.converter;

/**
 *
 * 说明：
 *      原生Simple-Trie的转换器
 */
public class BasicTrieNodeConverter implements TrieNodeConverter {

    @Override
    public int getSize() {
        return 128;
    }

    @Override
    public String getName() {
        return "Basic";
    }

    /**
     * Maps each character to its own code, with '*' (42) as the wildcard. Codes of 128 or more
     * fall outside the 128 slots and give -2, which rejects the input.
     */
    @Override
    public int getPos(int ch) {
        if (ch == 42) {
            return -1;
        }
        return ch < 128 ? ch : -2;
    }
}
