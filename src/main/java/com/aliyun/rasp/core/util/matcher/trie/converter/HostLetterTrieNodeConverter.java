/*
 * Maps host-name characters to 39 child slots: a to z take 0 to 25, digits take 26 to 35, dot
 * takes 36, hyphen 37 and underscore 38. The asterisk gives -1 as the wildcard; uppercase and all
 * other characters give -2.
 */
package com.aliyun.rasp.core.util.matcher.trie.converter;

/**
 *
 * 说明： SimpleTrieNode字符转换器
 */
public class HostLetterTrieNodeConverter implements TrieNodeConverter {

    @Override
    public int getPos(int ch) {
        int pos = -2;
        if ((ch > 96) && (ch < 123)) { // a~z
            pos = ch - 97;
        } else if ((ch > 47) && (ch < 58)) { // 0~9
            pos = ch - 22;
        } else if (ch == 46) { // .
            pos = ch - 10;
        } else if (ch == 45) { // -
            pos = ch - 8;
        } else if (ch == 95) { // _
            pos = ch - 57;
        } else if (ch == 42) { // *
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
