/*
 * Holds one JAXB-bound ParamMappings element: an ordered list of Mapping children plus a required
 * id attribute. Each Mapping carries from-index, to-index and optional expression and mapper
 * attributes, all kept as raw strings. JAXB fills the fields directly, and callers change the list
 * through the live list that getMapping returns. Equality, hashing and toString go to
 * org.jvnet.jaxb2_commons strategy objects, which walk the fields in a fixed order. All three
 * treat a null list and an empty list alike.
 */
package com.aliyun.rasp.core.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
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

/**
 * FIELD access makes JAXB read and write the protected fields directly rather than through getters
 * and setters, so logic added to a setter does not run during unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ParamMappings", propOrder = {
    "mapping"
})
public class ParamMappings
    implements Equals, HashCode, ToString
{

    // Stays null until getMapping is first called or JAXB unmarshals a mapping element;
    // required=true does not stop the list from being null or empty.
    @XmlElement(required = true)
    protected List<ParamMappings.Mapping> mapping;
    // @XmlID lets @XmlIDREF fields elsewhere refer to this object by its id.
    // CollapsedStringAdapter trims the ends and collapses inner whitespace on unmarshal, so "  a
    // b " is stored as "a b".
    @XmlAttribute(name = "id", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;

    // Creates the list on first call and returns that same ArrayList rather than a copy. There is
    // no setter, so callers add or remove entries on the returned list, and marshalling, equals
    // and hashCode see those changes.
    public List<ParamMappings.Mapping> getMapping() {
        if (mapping == null) {
            mapping = new ArrayList<ParamMappings.Mapping>();
        }
        return this.mapping;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    // Starts with no locator and the shared JAXBToStringStrategy, which decides the format; fields
    // appear in the order of appendFields.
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
        {
            List<ParamMappings.Mapping> theMapping;
            // Reads the field rather than calling getMapping first, so printing never creates the
            // list; an empty list is printed as null, like an absent one.
            theMapping = (((this.mapping!= null)&&(!this.mapping.isEmpty()))?this.getMapping():null);
            strategy.appendField(locator, this, "mapping", buffer, theMapping);
        }
        {
            String theId;
            theId = this.getId();
            strategy.appendField(locator, this, "id", buffer, theId);
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // This test comes before the identity shortcut and also returns false for a null argument.
        // Subclass instances pass it.
        if (!(object instanceof ParamMappings)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final ParamMappings that = ((ParamMappings) object);
        {
            List<ParamMappings.Mapping> lhsMapping;
            // Both sides are normalised as in appendFields. A list that was never created and one
            // created but left empty both become null here, so they compare equal on this field.
            lhsMapping = (((this.mapping!= null)&&(!this.mapping.isEmpty()))?this.getMapping():null);
            List<ParamMappings.Mapping> rhsMapping;
            rhsMapping = (((that.mapping!= null)&&(!that.mapping.isEmpty()))?that.getMapping():null);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "mapping", lhsMapping), LocatorUtils.property(thatLocator, "mapping", rhsMapping), lhsMapping, rhsMapping)) {
                return false;
            }
        }
        {
            String lhsId;
            lhsId = this.getId();
            String rhsId;
            rhsId = that.getId();
            // The first field that differs ends the comparison with false; mapping is checked
            // before id.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "id", lhsId), LocatorUtils.property(thatLocator, "id", rhsId), lhsId, rhsId)) {
                return false;
            }
        }
        return true;
    }

    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // The running code starts at 1, and the strategy folds in mapping and then id. Because the
        // list is normalised as in equals, null and empty lists hash alike, which keeps hashCode
        // consistent with equals. Reordering the blocks changes every hash value.
        int currentHashCode = 1;
        {
            List<ParamMappings.Mapping> theMapping;
            theMapping = (((this.mapping!= null)&&(!this.mapping.isEmpty()))?this.getMapping():null);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "mapping", theMapping), currentHashCode, theMapping);
        }
        {
            String theId;
            theId = this.getId();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "id", theId), currentHashCode, theId);
        }
        return currentHashCode;
    }

    // Pairs the shared JAXBHashCodeStrategy with equals(Object)'s JAXBEqualsStrategy, and both
    // start with no locator.
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

    // An anonymous schema type, used here only as the element type of the mapping list. It has no
    // id, so its equality rests only on its four attribute values.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Mapping
        implements Equals, HashCode, ToString
    {

        /**
         * Both index attributes are kept exactly as written, with no parsing or range check here.
         * Objects built in code can leave them null.
         */
        @XmlAttribute(name = "from-index", required = true)
        protected String fromIndex;
        @XmlAttribute(name = "to-index", required = true)
        protected String toIndex;
        /**
         * Optional attribute: null when it is absent from the XML, and toString, equals and
         * hashCode accept a null value.
         */
        @XmlAttribute(name = "expression")
        protected String expression;
        @XmlAttribute(name = "mapper")
        protected String mapper;

        public String getFromIndex() {
            return fromIndex;
        }

        public void setFromIndex(String value) {
            this.fromIndex = value;
        }

        public String getToIndex() {
            return toIndex;
        }

        public void setToIndex(String value) {
            this.toIndex = value;
        }

        public String getExpression() {
            return expression;
        }

        public void setExpression(String value) {
            this.expression = value;
        }

        public String getMapper() {
            return mapper;
        }

        public void setMapper(String value) {
            this.mapper = value;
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
            {
                String theFromIndex;
                theFromIndex = this.getFromIndex();
                strategy.appendField(locator, this, "fromIndex", buffer, theFromIndex);
            }
            {
                String theToIndex;
                theToIndex = this.getToIndex();
                strategy.appendField(locator, this, "toIndex", buffer, theToIndex);
            }
            {
                String theExpression;
                theExpression = this.getExpression();
                strategy.appendField(locator, this, "expression", buffer, theExpression);
            }
            {
                String theMapper;
                theMapper = this.getMapper();
                strategy.appendField(locator, this, "mapper", buffer, theMapper);
            }
            return buffer;
        }

        /**
         * Compares fromIndex, toIndex, expression and mapper in that order and returns false at
         * the first difference.
         */
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if (!(object instanceof ParamMappings.Mapping)) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final ParamMappings.Mapping that = ((ParamMappings.Mapping) object);
            {
                String lhsFromIndex;
                lhsFromIndex = this.getFromIndex();
                String rhsFromIndex;
                rhsFromIndex = that.getFromIndex();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "fromIndex", lhsFromIndex), LocatorUtils.property(thatLocator, "fromIndex", rhsFromIndex), lhsFromIndex, rhsFromIndex)) {
                    return false;
                }
            }
            {
                String lhsToIndex;
                lhsToIndex = this.getToIndex();
                String rhsToIndex;
                rhsToIndex = that.getToIndex();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "toIndex", lhsToIndex), LocatorUtils.property(thatLocator, "toIndex", rhsToIndex), lhsToIndex, rhsToIndex)) {
                    return false;
                }
            }
            {
                String lhsExpression;
                lhsExpression = this.getExpression();
                String rhsExpression;
                rhsExpression = that.getExpression();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "expression", lhsExpression), LocatorUtils.property(thatLocator, "expression", rhsExpression), lhsExpression, rhsExpression)) {
                    return false;
                }
            }
            {
                String lhsMapper;
                lhsMapper = this.getMapper();
                String rhsMapper;
                rhsMapper = that.getMapper();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "mapper", lhsMapper), LocatorUtils.property(thatLocator, "mapper", rhsMapper), lhsMapper, rhsMapper)) {
                    return false;
                }
            }
            return true;
        }

        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
            return equals(null, null, object, strategy);
        }

        /**
         * Folds the four attributes into a running code that starts at 1, in the same order as
         * equals, so mappings that are equal under equals hash alike.
         */
        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            {
                String theFromIndex;
                theFromIndex = this.getFromIndex();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "fromIndex", theFromIndex), currentHashCode, theFromIndex);
            }
            {
                String theToIndex;
                theToIndex = this.getToIndex();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "toIndex", theToIndex), currentHashCode, theToIndex);
            }
            {
                String theExpression;
                theExpression = this.getExpression();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "expression", theExpression), currentHashCode, theExpression);
            }
            {
                String theMapper;
                theMapper = this.getMapper();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "mapper", theMapper), currentHashCode, theMapper);
            }
            return currentHashCode;
        }

        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
            return this.hashCode(null, strategy);
        }

    }

}
