package com.aliyun.rasp.core.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Its id is a name in the checker relation language, so it holds letters and digits only. The tag
 * attributes are comma-separated.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GlobalChecker")
public class GlobalChecker
{

    /**
     * All four attributes are optional and read as null when absent. No getter applies a default.
     */
    @XmlAttribute(name = "id")
    protected String id;
    @XmlAttribute(name = "class")
    protected String clazz;
    /**
     * The tag attributes come back unsplit, for example "a,b". Splitting on commas happens outside
     * this class.
     */
    @XmlAttribute(name = "required-thread-tags")
    protected String requiredThreadTags;
    @XmlAttribute(name = "disallowed-thread-tags")
    protected String disallowedThreadTags;

    public String getId() {
        return id;
    }

    public String getClazz() {
        return clazz;
    }

    public String getRequiredThreadTags() {
        return requiredThreadTags;
    }

    public String getDisallowedThreadTags() {
        return disallowedThreadTags;
    }

}
