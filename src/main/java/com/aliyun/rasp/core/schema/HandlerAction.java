/*
 * Abstract base that JAXB binds whenever the schema names a handler action. toString, equals and
 * hashCode each call a locator-aware overload, passing a shared jaxb2-commons strategy and a null
 * locator. Subclasses extend the overloads and call the base version first: the base appends no
 * fields, requires an exact class match and starts the hash at 1.
 */
package com.aliyun.rasp.core.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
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

/**
 * What a handler does when its relationship fails. The concrete action is chosen in XML with
 * xsi:type; two actions are equal only when they are of the same class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HandlerAction")
@XmlSeeAlso({
    // Listing the subclasses lets a JAXB context that knows this type also bind them, so an
    // xsi:type in the XML can resolve to any of these five classes.
    BlockAction.class,
    LogAction.class,
    SkipAction.class,
    CustomAction.class,
    TagAction.class
})
public abstract class HandlerAction
    implements Equals, HashCode, ToString
{

    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.INSTANCE;
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Appends nothing because the base has no fields. A subclass such as LogAction overrides this,
    // calls super and then appends its own fields.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        return buffer;
    }

    // The locators and strategy are not used here. Only the runtime classes are compared, so a
    // LogAction never equals a BlockAction, even when both carry only default values.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        return true;
    }

    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
        return equals(null, null, object, strategy);
    }

    // A constant seed of 1 that subclasses fold their fields into. Equal actions of the same class
    // therefore start from the same value.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        return currentHashCode;
    }

    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

}
