/*
 * Maps a tag action element to a Java bean through JAXB field access, reading three optional XML
 * attributes: a thread-tag flag and the tag and untag strings. It extends HandlerAction, and the
 * equality, hash and text methods each handle the superclass part first, then the three fields in
 * a fixed order, through jaxb2-commons strategy objects. The plain equals, hashCode and toString
 * supply the default JAXB strategy and a null locator, then hand off to the strategy-taking
 * versions. A missing flag is read as false everywhere, so an absent attribute and an explicit
 * false give equal objects with equal hashes.
 */
package com.aliyun.rasp.core.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import org.jvnet.jaxb2_commons.lang.Equals;
import org.jvnet.jaxb2_commons.lang.EqualsStrategy;
import org.jvnet.jaxb2_commons.lang.HashCode;
import org.jvnet.jaxb2_commons.lang.HashCodeStrategy;
import org.jvnet.jaxb2_commons.lang.JAXBEqualsStrategy;
import org.jvnet.jaxb2_commons.lang.JAXBHashCodeStrategy;
import org.jvnet.jaxb2_commons.lang.JAXBToStringStrategy;
import org.jvnet.jaxb2_commons.lang.ToString;
import org.jvnet.jaxb2_commons.lang.ToStringStrategy;
import org.jvnet.jaxb2_commons.locator.ObjectLocator;
import org.jvnet.jaxb2_commons.locator.util.LocatorUtils;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TagAction")
public class TagAction
    extends HandlerAction
    implements Equals, HashCode, ToString
{

    /**
     * Kept as a boxed Boolean so an absent attribute stays null after unmarshalling; callers read
     * it through isIsThreadTag, which folds null into false.
     */
    @XmlAttribute(name = "is-thread-tag")
    protected Boolean isThreadTag;
    /**
     * Raw attribute value, null when the attribute is absent, returned and compared as is with no
     * defaulting.
     */
    @XmlAttribute(name = "tag")
    protected String tag;
    @XmlAttribute(name = "untag")
    protected String untag;

    /**
     * Gets the value of the isThreadTag property.
     * 
     */
    public boolean isIsThreadTag() {
        // Null means the attribute was not given; it is reported as false so the unboxing below
        // never meets a null.
        if (isThreadTag == null) {
            return false;
        } else {
            return isThreadTag;
        }
    }

    /**
     * Sets the value of the isThreadTag property.
     * 
     */
    public void setIsThreadTag(Boolean value) {
        this.isThreadTag = value;
    }

    /**
     * Gets the value of the tag property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTag() {
        return tag;
    }

    /**
     * Sets the value of the tag property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTag(String value) {
        this.tag = value;
    }

    /**
     * Gets the value of the untag property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUntag() {
        return untag;
    }

    /**
     * Sets the value of the untag property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUntag(String value) {
        this.untag = value;
    }

    @Override
    public String toString() {
        // A null locator marks this object as the root; the text is the strategy's start marker,
        // the superclass fields, the three fields here, then the end marker.
        final ToStringStrategy strategy = JAXBToStringStrategy.INSTANCE;
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    @Override
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    @Override
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        // Superclass fields go in first, so inherited properties are listed before this class's
        // own, in the same order equals and hashCode use.
        super.appendFields(locator, buffer, strategy);
        {
            boolean theIsThreadTag;
            // A missing flag is printed as false, not null, which is the same value equals and
            // hashCode work with.
            theIsThreadTag = ((this.isThreadTag!= null)?this.isIsThreadTag():false);
            strategy.appendField(locator, this, "isThreadTag", buffer, theIsThreadTag);
        }
        {
            String theTag;
            theTag = this.getTag();
            strategy.appendField(locator, this, "tag", buffer, theTag);
        }
        {
            String theUntag;
            theUntag = this.getUntag();
            strategy.appendField(locator, this, "untag", buffer, theUntag);
        }
        return buffer;
    }

    @Override
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // The type check runs first, so a null argument or any non-TagAction yields false before
        // the identity shortcut or the superclass comparison.
        if (!(object instanceof TagAction)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        // Inherited properties must match before the three local fields are compared, and the
        // first mismatch ends the comparison.
        if (!super.equals(thisLocator, thatLocator, object, strategy)) {
            return false;
        }
        final TagAction that = ((TagAction) object);
        {
            boolean lhsIsThreadTag;
            // Both sides fold null into false, so a TagAction with no flag equals one whose flag
            // is false, provided every other field matches.
            lhsIsThreadTag = ((this.isThreadTag!= null)?this.isIsThreadTag():false);
            boolean rhsIsThreadTag;
            rhsIsThreadTag = ((that.isThreadTag!= null)?that.isIsThreadTag():false);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "isThreadTag", lhsIsThreadTag), LocatorUtils.property(thatLocator, "isThreadTag", rhsIsThreadTag), lhsIsThreadTag, rhsIsThreadTag)) {
                return false;
            }
        }
        {
            String lhsTag;
            lhsTag = this.getTag();
            String rhsTag;
            rhsTag = that.getTag();
            // Each value is wrapped in a locator naming its property, so the strategy knows which
            // field it is comparing.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "tag", lhsTag), LocatorUtils.property(thatLocator, "tag", rhsTag), lhsTag, rhsTag)) {
                return false;
            }
        }
        {
            String lhsUntag;
            lhsUntag = this.getUntag();
            String rhsUntag;
            rhsUntag = that.getUntag();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "untag", lhsUntag), LocatorUtils.property(thatLocator, "untag", rhsUntag), lhsUntag, rhsUntag)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
        return equals(null, null, object, strategy);
    }

    @Override
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // The running hash starts from the superclass result, and each field folds into it in
        // turn, in the same order and with the same null-to-false rule as equals.
        int currentHashCode = super.hashCode(locator, strategy);
        {
            boolean theIsThreadTag;
            theIsThreadTag = ((this.isThreadTag!= null)?this.isIsThreadTag():false);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "isThreadTag", theIsThreadTag), currentHashCode, theIsThreadTag);
        }
        {
            String theTag;
            theTag = this.getTag();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "tag", theTag), currentHashCode, theTag);
        }
        {
            String theUntag;
            theUntag = this.getUntag();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "untag", theUntag), currentHashCode, theUntag);
        }
        return currentHashCode;
    }

    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

}
