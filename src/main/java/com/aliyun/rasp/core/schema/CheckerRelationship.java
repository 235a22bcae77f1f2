/*
 * Holds the single expression attribute of a checker relation element and gives it value-based
 * equality, hashing and text output through the jaxb2-basics strategy interfaces. The no-argument
 * toString, equals and hashCode each pick the default JAXB strategy, pass a null locator and
 * delegate to the overloads that take a locator, which do the field work.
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

/**
 * A boolean expression over checker ids using &, |, ! and parentheses; true means the call
 * passes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CheckerRelationship")
public class CheckerRelationship
    implements Equals, HashCode, ToString
{

    /**
     * The raw expression text. It stays null when the attribute is absent.
     */
    @XmlAttribute(name = "expression")
    protected String expression;

    public String getExpression() {
        return expression;
    }

    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.INSTANCE;
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    /**
     * Writes the strategy's opening, then the fields, then its closing. Subclasses such as
     * Collector.Handler.Relation inherit this framing unchanged.
     */
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendField(locator, this, "expression", buffer, this.expression);
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // The type test comes first, so a null argument returns false. Any subclass instance
        // passes the test, so a Relation with the same expression compares equal to a plain
        // CheckerRelationship.
        if (!(object instanceof CheckerRelationship)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final CheckerRelationship that = ((CheckerRelationship) object);
        // Only the expression decides equality, so two instances built from identical text are
        // equal even when they come from different elements.
        return strategy.equals(LocatorUtils.property(thisLocator, "expression", this.expression), LocatorUtils.property(thatLocator, "expression", that.expression), this.expression, that.expression);
    }

    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Starts from 1 and folds in the hash of the expression, so objects that are equal by
        // expression also hash alike, as equals requires.
        int currentHashCode = 1;
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "expression", this.expression), currentHashCode, this.expression);
        return currentHashCode;
    }

    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

}
