package com.aliyun.rasp.core.util.matcher.trie.converter;

/**
 *
 * 说明： SimpleTrieNode字符转换器
 */
public class HostLetterTrieNodeConverter implements TrieNodeConverter {

    /**
     * Packs the host alphabet into 39 slots: a-z 0-25, 0-9 26-35, '.' 36, '-' 37, '_' 38. For
     * example '5' (53) maps to 31.
     */
    @Override
    public int getPos(int last) {
        int pos = -2;
        if ((last > 96) && (last < 123)) { // a~z
            pos = last - 97;
        } else if ((last > 47) && (last < 58)) { // 0~9
            pos = last - 22;
        } else if (last == 46) { // .
            pos = last - 10;
        } else if (last == 45) { // -
            pos = last - 8;
        } else if (last == 95) { // _
            pos = last - 57;
        } else if (last == 42) { // *
            // Returns -1 for '*' as the wildcard; any other character gives -2 and is rejected.
            return -1;
        } else {
            return pos;
        }
        return pos;
    }

    @Override
    public int getSize() {
        return 39;
    }

    @Override
    public String getName() {
        return "HostLetter";
    }
}
