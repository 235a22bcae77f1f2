/*
 * Binds an XML list that holds optional allowed and disallowed children, each a MatchableList,
 * plus an enabled flag. JAXB fills the fields directly, and the children are read in the order
 * allowed, then disallowed.
 */
package com.aliyun.rasp.core.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * An allowed match wins over a disallowed one. An absent enabled attribute reads as true.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AllowDenyList", propOrder = {
    "allowed",
    "disallowed"
})
public class AllowDenyList
{

    // Either child may be missing from the XML, and then its getter returns null, so callers must
    // check before reading matchers.
    protected AllowDenyList.Allowed allowed;
    protected AllowDenyList.Disallowed disallowed;
    @XmlAttribute(name = "enabled")
    protected Boolean enabled;

    public AllowDenyList.Allowed getAllowed() {
        return allowed;
    }

    public AllowDenyList.Disallowed getDisallowed() {
        return disallowed;
    }

    public boolean isEnabled() {
        if (enabled == null) {
            return true;
        } else {
            return enabled;
        }
    }


    // These empty subclasses give the allowed and disallowed elements their own JAXB types while
    // sharing the content of MatchableList.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Allowed
        extends MatchableList
    {

    }


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Disallowed
        extends MatchableList
    {

    }

}
