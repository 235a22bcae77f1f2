package com.aliyun.rasp.core.schema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * How a value checker param or a stack cursor matches its pattern; each constant maps to a
 * StringMatcher in ValueMatchers or MatcherFactory.
 */
@XmlType(name = "ValueMatcherType")
@XmlEnum
public enum ValueMatcherType {

    /**
     * The XML holds these strings, not the constant names. Changing a string changes which XML
     * values parse.
     */
    @XmlEnumValue("precise")
    PRECISE,
    @XmlEnumValue("wildcard")
    WILDCARD,
    @XmlEnumValue("regex")
    REGEX,
    @XmlEnumValue("levenshtein")
    LEVENSHTEIN,
    @XmlEnumValue("horspool-contains")
    HORSPOOL_CONTAINS;

}
