/*
 * Binds a data-collections element: an optional id and an ordered list of collection entries, each
 * with a key, a root index and an optional expression. Both the outer type and each entry get
 * value-based equals, hashCode and toString from the jaxb2-basics strategy interfaces; the
 * no-argument forms use the default JAXB strategies with a null locator. Even inside those methods
 * the list is read through getCollection, which creates it on demand, so an absent list and an
 * empty one print, compare and hash the same.
 */
package com.aliyun.rasp.core.schema;

import java.util.ArrayList;
import java.util.List;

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
@XmlType(name = "DataCollections", propOrder = {
    "collection"
})
public class DataCollections
    implements Equals, HashCode, ToString
{

    // Read this only through getCollection, because equals, hashCode and toString rely on its step
    // that turns null into an empty list.
    protected List<DataCollections.Collection> collection;
    // A plain attribute, not an XML ID, so it is not registered for IDREF lookup and need not be
    // unique.
    @XmlAttribute(name = "id")
    protected String id;

    // Returns the live list. Adding to it changes this object, and with it the results of equals
    // and hashCode.
    public List<DataCollections.Collection> getCollection() {
        if (collection == null) {
            collection = new ArrayList<DataCollections.Collection>();
        }
        return this.collection;
    }

    public String getId() {
        return id;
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
        // Goes through getCollection, so even printing allocates the list when it was null.
        strategy.appendField(locator, this, "collection", buffer, this.getCollection());
        strategy.appendField(locator, this, "id", buffer, this.id);
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // A null argument or one of any other type returns false before the identity shortcut is
        // tried.
        if (!(object instanceof DataCollections)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final DataCollections that = ((DataCollections) object);
        // The strategy compares the lists element by element in order, so the same entries in a
        // different order make the objects unequal; after that, the ids must also match.
        return strategy.equals(LocatorUtils.property(thisLocator, "collection", this.getCollection()), LocatorUtils.property(thatLocator, "collection", that.getCollection()), this.getCollection(), that.getCollection())
            && strategy.equals(LocatorUtils.property(thisLocator, "id", this.id), LocatorUtils.property(thatLocator, "id", that.id), this.id, that.id);
    }

    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Seeds with 1, then folds in the list and then the id, in the same order as equals, so
        // equal objects hash alike.
        int currentHashCode = 1;
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "collection", this.getCollection()), currentHashCode, this.getCollection());
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "id", this.id), currentHashCode, this.id);
        return currentHashCode;
    }

    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }


    /**
     * index picks the root object (O, R or Pn); expression, when set, is OGNL evaluated on it.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Collection
        implements Equals, HashCode, ToString
    {

        /**
         * All three attributes are optional and null when absent. Nothing in this class checks
         * that index has the O, R or Pn form.
         */
        @XmlAttribute(name = "key")
        protected String key;
        @XmlAttribute(name = "index")
        protected String index;
        @XmlAttribute(name = "expression")
        protected String expression;

        public String getKey() {
            return key;
        }

        public String getIndex() {
            return index;
        }

        public String getExpression() {
            return expression;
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
            // Prints key, index and expression, the same order that equals and hashCode use.
            strategy.appendField(locator, this, "key", buffer, this.key);
            strategy.appendField(locator, this, "index", buffer, this.index);
            strategy.appendField(locator, this, "expression", buffer, this.expression);
            return buffer;
        }

        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            // A null argument or one of any other type returns false before the identity shortcut
            // is tried.
            if (!(object instanceof DataCollections.Collection)) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final DataCollections.Collection that = ((DataCollections.Collection) object);
            // All three attributes must match, and the chain stops at the first one that differs.
            // For example, two entries with key "user" but index "P1" and "P2" are unequal.
            return strategy.equals(LocatorUtils.property(thisLocator, "key", this.key), LocatorUtils.property(thatLocator, "key", that.key), this.key, that.key)
                && strategy.equals(LocatorUtils.property(thisLocator, "index", this.index), LocatorUtils.property(thatLocator, "index", that.index), this.index, that.index)
                && strategy.equals(LocatorUtils.property(thisLocator, "expression", this.expression), LocatorUtils.property(thatLocator, "expression", that.expression), this.expression, that.expression);
        }

        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
            return equals(null, null, object, strategy);
        }

        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            // The running value starts at 1 and folds in key, index and expression in turn, so two
            // entries with identical strings always get the same hash.
            int currentHashCode = 1;
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "key", this.key), currentHashCode, this.key);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "index", this.index), currentHashCode, this.index);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "expression", this.expression), currentHashCode, this.expression);
            return currentHashCode;
        }

        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
            return this.hashCode(null, strategy);
        }

    }

}
