/*
 * Binds a pattern string and its match type from two XML attributes, both null when absent.
 * Setters let code build or change a matcher in place after unmarshalling.
 */
package com.aliyun.rasp.core.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Matchable")
public class Matchable
{

    @XmlAttribute(name = "pattern")
    protected String pattern;
    @XmlAttribute(name = "matcher-type")
    protected CheckerValueMatchType matcherType;

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String value) {
        this.pattern = value;
    }

    public CheckerValueMatchType getMatcherType() {
        return matcherType;
    }

    public void setMatcherType(CheckerValueMatchType value) {
        this.matcherType = value;
    }

}
