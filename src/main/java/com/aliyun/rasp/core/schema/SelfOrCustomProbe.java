/*
 * Holds two reusable JAXB bindings for naming a probe: a reference to a declared probe by id, and
 * an inline method signature. ProbeRef prints, compares and hashes by its single ref value. Its
 * no-argument toString, equals and hashCode pass the jaxb2-commons default strategy and null
 * locators to the strategy-taking versions. The outer class has no fields of its own.
 */
package com.aliyun.rasp.core.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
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
 * The probe of an event is a reference to a declared probe or an inline signature; the events of
 * taggers, rules and collectors build theirs on the two types here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SelfOrCustomProbe")
public class SelfOrCustomProbe
{

    /**
     * The ref attribute resolves to the declared Probes.Probe with that id.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "ProbeRef")
    public static class ProbeRef
        implements Equals, HashCode, ToString
    {

        /**
         * Typed Object because JAXB resolves the IDREF when it unmarshals, storing the object
         * whose XmlID matches instead of the id text.
         */
        @XmlAttribute(name = "ref", required = true)
        @XmlIDREF
        @XmlSchemaType(name = "IDREF")
        protected Object ref;

        public Object getRef() {
            return ref;
        }

        /**
         * Builds the text with the default string strategy and a null locator, leaving the layout
         * to append.
         */
        public String toString() {
            final ToStringStrategy strategy = JAXBToStringStrategy.INSTANCE;
            final StringBuilder buffer = new StringBuilder();
            append(null, buffer, strategy);
            return buffer.toString();
        }

        /**
         * Wraps the fields in the strategy's start and end markers and returns the buffer it was
         * given, so an enclosing object's append can keep writing into it.
         */
        public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendStart(locator, this, buffer);
            appendFields(locator, buffer, strategy);
            strategy.appendEnd(locator, this, buffer);
            return buffer;
        }

        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendField(locator, this, "ref", buffer, this.ref);
            return buffer;
        }

        /**
         * The type check runs before the identity check, so null or another class gives false. Two
         * refs are equal when the strategy finds their resolved ref objects equal.
         */
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if (!(object instanceof SelfOrCustomProbe.ProbeRef)) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final SelfOrCustomProbe.ProbeRef that = ((SelfOrCustomProbe.ProbeRef) object);
            return strategy.equals(LocatorUtils.property(thisLocator, "ref", this.ref), LocatorUtils.property(thatLocator, "ref", that.ref), this.ref, that.ref);
        }

        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
            return equals(null, null, object, strategy);
        }

        /**
         * Starts from 1 and folds in ref through the strategy, so refs that are equal under a
         * strategy also hash alike under it.
         */
        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "ref", this.ref), currentHashCode, this.ref);
            return currentHashCode;
        }

        /**
         * Pairs with equals(Object) so hashed collections see equal refs as one key.
         */
        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
            return this.hashCode(null, strategy);
        }

    }


    /**
     * An inline probe, written with its class as in "java.io.File:init(java.lang.String)" or
     * "java.lang.Runtime.exec(java.lang.String)".
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Probe
        extends Probes.Probe.Method
    {

    }

}
