/*
 * Binds the probes element, a list of probe definitions. Each probe pairs a class pattern with a
 * method pattern, each with its own match type, and adds an XML ID, inherit and access attributes
 * and the probe types to fire on. Probe, Classpath and Method implement toString, equals and
 * hashCode through jaxb2-commons strategies, building each result field by field in declaration
 * order. Optional attributes stay null in the fields while some getters supply defaults, and these
 * value methods read most fields raw, so a getter's default and an explicit value can still
 * compare as different.
 */
package com.aliyun.rasp.core.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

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
@XmlType(name = "Probes", propOrder = {
    "probe"
})
public class Probes
{

    // The getter creates this on first call and returns the live list, so adding to the returned
    // list is how probes are added in code.
    protected List<Probes.Probe> probe;

    public List<Probes.Probe> getProbe() {
        if (probe == null) {
            probe = new ArrayList<Probes.Probe>();
        }
        return this.probe;
    }


    /**
     * A probe that events refer to by id. Listeners fire only on the listed probe types, so a probe
     * without probe-types never fires.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "classpath",
        "method"
    })
    public static class Probe
        implements Equals, HashCode, ToString
    {

        // required=true shapes the generated schema only. Unmarshalling without schema validation
        // still leaves classpath or method null when the element is missing.
        @XmlElement(required = true)
        protected Probes.Probe.Classpath classpath;
        @XmlElement(required = true)
        protected Probes.Probe.Method method;
        // Declared as an XML ID, so the value must be unique among ID attributes in the document.
        // The adapter trims and collapses whitespace first, so " p1 " is stored as "p1".
        @XmlAttribute(name = "id", required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlID
        @XmlSchemaType(name = "ID")
        protected String id;
        @XmlAttribute(name = "inherit")
        protected Boolean inherit;
        // Nullable and returned unchanged by getAccess, so an absent attribute reaches callers as
        // null with no default.
        @XmlAttribute(name = "access")
        protected Integer access;
        // XmlList maps one space-separated attribute to the list, so probe-types="before throw"
        // binds to [BEFORE, THROW].
        @XmlAttribute(name = "probe-types")
        @XmlList
        protected List<ProbeType> probeTypes;

        public Probes.Probe.Classpath getClasspath() {
            return classpath;
        }

        public Probes.Probe.Method getMethod() {
            return method;
        }

        public String getId() {
            return id;
        }

        // An absent inherit reads as false here, but equals and hashCode see the raw null.
        public boolean isInherit() {
            if (inherit == null) {
                return false;
            } else {
                return inherit;
            }
        }

        public Integer getAccess() {
            return access;
        }

        // Creates the list on first call, so this never returns null, and an absent attribute
        // gives an empty list. Calling it also initializes the field as a side effect.
        public List<ProbeType> getProbeTypes() {
            if (probeTypes == null) {
                probeTypes = new ArrayList<ProbeType>();
            }
            return this.probeTypes;
        }

        // Starts from an empty buffer with a null locator. Output is shaped by appendFields, so a
        // subclass changes the text there, not here.
        public String toString() {
            final ToStringStrategy strategy = JAXBToStringStrategy.INSTANCE;
            final StringBuilder buffer = new StringBuilder();
            append(null, buffer, strategy);
            return buffer.toString();
        }

        // Writes the strategy's opening marker, then the fields, then the closing marker.
        // Classpath and Method use the same three-step shape.
        public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendStart(locator, this, buffer);
            appendFields(locator, buffer, strategy);
            strategy.appendEnd(locator, this, buffer);
            return buffer;
        }

        // Prints the raw fields except probeTypes, which goes through the getter. A probe without
        // types therefore prints an empty list, and calling toString initializes that field.
        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendField(locator, this, "classpath", buffer, this.classpath);
            strategy.appendField(locator, this, "method", buffer, this.method);
            strategy.appendField(locator, this, "id", buffer, this.id);
            strategy.appendField(locator, this, "inherit", buffer, this.inherit);
            strategy.appendField(locator, this, "access", buffer, this.access);
            strategy.appendField(locator, this, "probeTypes", buffer, this.getProbeTypes());
            return buffer;
        }

        // instanceof comes before the identity shortcut. Fields are compared in declaration order
        // and the check stops at the first mismatch. probeTypes is read through the getters, so a
        // null list on one side and an empty list on the other are equal, and both fields are
        // initialized as a side effect. inherit and access are compared raw, so an omitted inherit
        // and an explicit false are passed in as different values.
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if (!(object instanceof Probes.Probe)) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final Probes.Probe that = ((Probes.Probe) object);
            return strategy.equals(LocatorUtils.property(thisLocator, "classpath", this.classpath), LocatorUtils.property(thatLocator, "classpath", that.classpath), this.classpath, that.classpath)
                && strategy.equals(LocatorUtils.property(thisLocator, "method", this.method), LocatorUtils.property(thatLocator, "method", that.method), this.method, that.method)
                && strategy.equals(LocatorUtils.property(thisLocator, "id", this.id), LocatorUtils.property(thatLocator, "id", that.id), this.id, that.id)
                && strategy.equals(LocatorUtils.property(thisLocator, "inherit", this.inherit), LocatorUtils.property(thatLocator, "inherit", that.inherit), this.inherit, that.inherit)
                && strategy.equals(LocatorUtils.property(thisLocator, "access", this.access), LocatorUtils.property(thatLocator, "access", that.access), this.access, that.access)
                && strategy.equals(LocatorUtils.property(thisLocator, "probeTypes", this.getProbeTypes()), LocatorUtils.property(thatLocator, "probeTypes", that.getProbeTypes()), this.getProbeTypes(), that.getProbeTypes());
        }

        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
            return equals(null, null, object, strategy);
        }

        // Starts at 1 and folds in the same fields, in the same order, as equals. Reading
        // probeTypes through the getter lets null and empty lists hash alike, matching how equals
        // treats them.
        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "classpath", this.classpath), currentHashCode, this.classpath);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "method", this.method), currentHashCode, this.method);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "id", this.id), currentHashCode, this.id);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "inherit", this.inherit), currentHashCode, this.inherit);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "access", this.access), currentHashCode, this.access);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "probeTypes", this.getProbeTypes()), currentHashCode, this.getProbeTypes());
            return currentHashCode;
        }

        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
            return this.hashCode(null, strategy);
        }


        /**
         * The class name, matched precisely unless matcher-type says otherwise.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Classpath
            implements Equals, HashCode, ToString
        {

            @XmlAttribute(name = "expression")
            protected String expression;
            @XmlAttribute(name = "matcher-type")
            protected ClassOrMethodMatchType matcherType;

            public String getExpression() {
                return expression;
            }

            /**
             * An absent matcher-type reads as PRECISE. The stored field stays null, and equals and
             * hashCode use that raw field, so an omitted type and an explicit precise one are
             * passed in as different values.
             */
            public ClassOrMethodMatchType getMatcherType() {
                if (matcherType == null) {
                    return ClassOrMethodMatchType.PRECISE;
                } else {
                    return matcherType;
                }
            }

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

            /**
             * Prints the raw matcherType, so an omitted attribute shows as null rather than the
             * PRECISE that the getter returns.
             */
            public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
                strategy.appendField(locator, this, "expression", buffer, this.expression);
                strategy.appendField(locator, this, "matcherType", buffer, this.matcherType);
                return buffer;
            }

            /**
             * Compares expression, then the raw matcherType. Neither Classpath nor Method extends
             * the other, so instances of the two never compare equal.
             */
            public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
                if (!(object instanceof Probes.Probe.Classpath)) {
                    return false;
                }
                if (this == object) {
                    return true;
                }
                final Probes.Probe.Classpath that = ((Probes.Probe.Classpath) object);
                return strategy.equals(LocatorUtils.property(thisLocator, "expression", this.expression), LocatorUtils.property(thatLocator, "expression", that.expression), this.expression, that.expression)
                    && strategy.equals(LocatorUtils.property(thisLocator, "matcherType", this.matcherType), LocatorUtils.property(thatLocator, "matcherType", that.matcherType), this.matcherType, that.matcherType);
            }

            public boolean equals(Object object) {
                final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
                return equals(null, null, object, strategy);
            }

            /**
             * Hashes the same two raw fields, in the same order, as equals, so equal instances
             * hash alike.
             */
            public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
                int currentHashCode = 1;
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "expression", this.expression), currentHashCode, this.expression);
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "matcherType", this.matcherType), currentHashCode, this.matcherType);
                return currentHashCode;
            }

            public int hashCode() {
                final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
                return this.hashCode(null, strategy);
            }

        }


        /**
         * A method signature such as "exec(java.lang.String)"; a name starting with '#' stands for a
         * constructor.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Method
            implements Equals, HashCode, ToString
        {

            @XmlAttribute(name = "signature")
            protected String signature;
            @XmlAttribute(name = "matcher-type")
            protected ClassOrMethodMatchType matcherType;

            public String getSignature() {
                return signature;
            }

            /**
             * The same PRECISE default as in Classpath, applied only in the getter. The field
             * keeps null when the attribute is absent.
             */
            public ClassOrMethodMatchType getMatcherType() {
                if (matcherType == null) {
                    return ClassOrMethodMatchType.PRECISE;
                } else {
                    return matcherType;
                }
            }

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

            public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
                strategy.appendField(locator, this, "signature", buffer, this.signature);
                strategy.appendField(locator, this, "matcherType", buffer, this.matcherType);
                return buffer;
            }

            /**
             * Rule.Event.Probe extends this class and adds no fields, so through instanceof a
             * Method and an inline event probe with the same signature and raw match type compare
             * equal in both directions.
             */
            public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
                if (!(object instanceof Probes.Probe.Method)) {
                    return false;
                }
                if (this == object) {
                    return true;
                }
                final Probes.Probe.Method that = ((Probes.Probe.Method) object);
                return strategy.equals(LocatorUtils.property(thisLocator, "signature", this.signature), LocatorUtils.property(thatLocator, "signature", that.signature), this.signature, that.signature)
                    && strategy.equals(LocatorUtils.property(thisLocator, "matcherType", this.matcherType), LocatorUtils.property(thatLocator, "matcherType", that.matcherType), this.matcherType, that.matcherType);
            }

            public boolean equals(Object object) {
                final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
                return equals(null, null, object, strategy);
            }

            /**
             * Signature, then the raw matcherType, in the order equals compares them.
             */
            public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
                int currentHashCode = 1;
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "signature", this.signature), currentHashCode, this.signature);
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "matcherType", this.matcherType), currentHashCode, this.matcherType);
                return currentHashCode;
            }

            public int hashCode() {
                final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
                return this.hashCode(null, strategy);
            }

        }

    }

}
