package com.aliyun.rasp.core.schema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * How an allow/deny matcher compares its pattern. TRIE patterns of one list are gathered into a
 * single trie; the others become one matcher each.
 */
@XmlType(name = "CheckerValueMatchType")
@XmlEnum
public enum CheckerValueMatchType {

    @XmlEnumValue("precise")
    PRECISE("precise"),
    @XmlEnumValue("wildcard")
    WILDCARD("wildcard"),
    @XmlEnumValue("regex")
    REGEX("regex"),
    @XmlEnumValue("horspool-contains")
    HORSPOOL_CONTAINS("horspool-contains"),
    @XmlEnumValue("trie")
    TRIE("trie");
    private final String value;

    CheckerValueMatchType(String v) {
        value = v;
    }

    /**
     * Takes the XML form, for example "horspool-contains"; any other text throws
     * IllegalArgumentException.
     */
    public static CheckerValueMatchType fromValue(String v) {
        for (CheckerValueMatchType c: CheckerValueMatchType.values()) {
            // Matching is exact and case-sensitive; a null v matches nothing and the exception
            // carries a null message.
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
