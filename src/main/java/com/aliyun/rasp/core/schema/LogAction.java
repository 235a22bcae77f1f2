/*
 * Adds one optional attribute, block-in-sandbox, to the base action. The string, equality and hash
 * overloads each call the base version first, so the exact-class check and the seed of 1 still
 * apply, and then add this field.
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
import org.jvnet.jaxb2_commons.lang.ToString;
import org.jvnet.jaxb2_commons.lang.ToStringStrategy;
import org.jvnet.jaxb2_commons.locator.ObjectLocator;
import org.jvnet.jaxb2_commons.locator.util.LocatorUtils;

/**
 * Reports the call and lets it run, unless block-in-sandbox is set and the call runs in the
 * UDF sandbox.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LogAction")
public class LogAction
    extends HandlerAction
    implements Equals, HashCode, ToString
{

    /**
     * Kept as a Boolean, so an absent attribute stays null in the field. isBlockInSandbox reads
     * that null as false.
     */
    @XmlAttribute(name = "block-in-sandbox")
    protected Boolean blockInSandbox;

    public boolean isBlockInSandbox() {
        if (blockInSandbox == null) {
            return false;
        } else {
            return blockInSandbox;
        }
    }

    /**
     * Appends the raw field, so an omitted attribute prints as null rather than false.
     */
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        super.appendFields(locator, buffer, strategy);
        strategy.appendField(locator, this, "blockInSandbox", buffer, this.blockInSandbox);
        return buffer;
    }

    /**
     * The instanceof test runs before the identity shortcut. super then demands the exact class,
     * so a subclass of LogAction is rejected there. The final step compares the raw fields rather
     * than isBlockInSandbox, so an omitted attribute (null) and an explicit false are passed in as
     * different values.
     */
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if (!(object instanceof LogAction)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!super.equals(thisLocator, thatLocator, object, strategy)) {
            return false;
        }
        final LogAction that = ((LogAction) object);
        return strategy.equals(LocatorUtils.property(thisLocator, "blockInSandbox", this.blockInSandbox), LocatorUtils.property(thatLocator, "blockInSandbox", that.blockInSandbox), this.blockInSandbox, that.blockInSandbox);
    }

    /**
     * Folds the raw field into the base seed of 1, so null and false go into the hash as distinct
     * inputs even though the getter reads both as false.
     */
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = super.hashCode(locator, strategy);
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "blockInSandbox", this.blockInSandbox), currentHashCode, this.blockInSandbox);
        return currentHashCode;
    }

}
