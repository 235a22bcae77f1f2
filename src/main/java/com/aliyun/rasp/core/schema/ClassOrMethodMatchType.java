package com.aliyun.rasp.core.schema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * How a probe's class or method name is matched. value() is handed to the host's own
 * ClassOrMethodMatchType.fromValue, so the strings must stay ones the host accepts.
 */
@XmlType(name = "ClassOrMethodMatchType")
@XmlEnum
public enum ClassOrMethodMatchType {

    @XmlEnumValue("precise")
    PRECISE("precise"),
    @XmlEnumValue("regex")
    REGEX("regex"),
    @XmlEnumValue("wildcard")
    WILDCARD("wildcard"),
    @XmlEnumValue("trie")
    TRIE("trie"),
    /**
     * This enum is separate from CheckerValueMatchType and has a member that one lacks, so a value
     * valid here may not be valid there.
     */
    @XmlEnumValue("suffix-tree")
    SUFFIX_TREE("suffix-tree"),
    @XmlEnumValue("horspool-contains")
    HORSPOOL_CONTAINS("horspool-contains");
    private final String value;

    ClassOrMethodMatchType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

}
