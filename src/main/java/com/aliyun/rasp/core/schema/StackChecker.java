/*
 * Binds a stack check made of any number of cursors, one required relation and an optional id.
 * Each Cursor holds optional attributes whose getters fill in defaults when an attribute is
 * absent, while its equals, hashCode and toString read the raw fields. The Equals, HashCode and
 * ToString methods of the outer class and of Cursor delegate to a jaxb2-commons strategy. The
 * no-argument forms pass the library's default instance and null locators. Relation only inherits
 * CheckerRelationship.
 */
package com.aliyun.rasp.core.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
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
 * Its relation is an expression over the ids of its cursors.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StackChecker", propOrder = {
    "cursor",
    "relation"
})
public class StackChecker
    implements Equals, HashCode, ToString
{

    // Filled from the repeated cursor elements in document order. It stays null until it is first
    // read through getCursor, which the printing and comparison methods also call.
    protected List<StackChecker.Cursor> cursor;
    // Marked required for the schema, but getRelation returns the field as is. Code that reads it
    // should not assume it is non-null unless the document was validated against the schema.
    @XmlElement(required = true)
    protected StackChecker.Relation relation;
    // Plain optional string, not declared as an XML ID, so nothing here checks it for uniqueness
    // or lets IDREF attributes point at it.
    @XmlAttribute(name = "id")
    protected String id;

    // Returns the live list and creates it on first call. Callers add cursors by changing the
    // list, and a checker with no cursor elements reads the same as one with an empty list.
    public List<StackChecker.Cursor> getCursor() {
        if (cursor == null) {
            cursor = new ArrayList<StackChecker.Cursor>();
        }
        return this.cursor;
    }

    public StackChecker.Relation getRelation() {
        return relation;
    }

    public String getId() {
        return id;
    }

    // Renders through append with the default strategy. Because appendFields reads the cursor list
    // through its getter, printing an instance also creates an empty list where none was set.
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.INSTANCE;
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Wraps the fields in the strategy's start and end markers and returns the buffer it was
    // given, so nested objects can print into the same buffer.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // The order here, cursor then relation then id, fixes the order of the properties in the
    // printed text.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendField(locator, this, "cursor", buffer, this.getCursor());
        strategy.appendField(locator, this, "relation", buffer, this.relation);
        strategy.appendField(locator, this, "id", buffer, this.id);
        return buffer;
    }

    // The type check comes first, so null or another class gives false; then comes the identity
    // shortcut. Otherwise cursor, relation and id must all match under the strategy, and it stops
    // at the first mismatch. The cursor list is read through getCursor, so a null list equals an
    // empty one, and the lists are compared element by element through the strategy.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if (!(object instanceof StackChecker)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final StackChecker that = ((StackChecker) object);
        return strategy.equals(LocatorUtils.property(thisLocator, "cursor", this.getCursor()), LocatorUtils.property(thatLocator, "cursor", that.getCursor()), this.getCursor(), that.getCursor())
            && strategy.equals(LocatorUtils.property(thisLocator, "relation", this.relation), LocatorUtils.property(thatLocator, "relation", that.relation), this.relation, that.relation)
            && strategy.equals(LocatorUtils.property(thisLocator, "id", this.id), LocatorUtils.property(thatLocator, "id", that.id), this.id, that.id);
    }

    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
        return equals(null, null, object, strategy);
    }

    // Seeds with 1 and folds in cursor, relation and id in that order, which are the same three
    // properties equals compares, so equal checkers hash alike. Reordering these steps changes
    // every hash value.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "cursor", this.getCursor()), currentHashCode, this.getCursor());
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "relation", this.relation), currentHashCode, this.relation);
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "id", this.id), currentHashCode, this.id);
        return currentHashCode;
    }

    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }


    /**
     * A search over the stack frames, true when no frame matches. By default it starts at the top
     * frame and walks down one frame at a time to the bottom.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Cursor
        implements Equals, HashCode, ToString
    {

        /**
         * Every attribute is optional and held as a nullable string or wrapper, where null means
         * absent. The getters below turn absence into a default, but equals, hashCode and toString
         * see the raw fields.
         */
        @XmlAttribute(name = "id")
        protected String id;
        @XmlAttribute(name = "pattern")
        protected String pattern;
        /**
         * Read through getMatcherType, which turns an absent attribute into PRECISE.
         */
        @XmlAttribute(name = "matcher-type")
        protected ValueMatcherType matcherType;
        /**
         * The mark attributes have no default; their getters return null when the attributes are
         * absent.
         */
        @XmlAttribute(name = "from-mark")
        protected String fromMark;
        @XmlAttribute(name = "to-mark")
        protected String toMark;
        @XmlAttribute(name = "mark-row-id")
        protected String markRowId;
        /**
         * Kept as an Integer so an absent attribute stays null in the raw field, even though
         * getRoll reports 0 both when it is absent and when it is 0.
         */
        @XmlAttribute(name = "roll")
        protected Integer roll;
        @XmlAttribute(name = "step")
        protected Integer step;
        @XmlAttribute(name = "direct")
        protected String direct;
        /**
         * Absent means getLimit reports -1; this class gives -1 no meaning beyond returning it.
         */
        @XmlAttribute(name = "limit")
        protected Integer limit;

        public String getId() {
            return id;
        }

        public String getPattern() {
            return pattern;
        }

        /**
         * Example: a cursor written with only a pattern gets PRECISE here, yet its matcherType
         * field stays null, so it is not equal to a cursor that sets matcher-type to PRECISE
         * explicitly.
         */
        public ValueMatcherType getMatcherType() {
            if (matcherType == null) {
                return ValueMatcherType.PRECISE;
            } else {
                return matcherType;
            }
        }

        public String getFromMark() {
            return fromMark;
        }

        public String getToMark() {
            return toMark;
        }

        public String getMarkRowId() {
            return markRowId;
        }

        /**
         * Unboxes roll and returns 0 when it is absent, so callers always get a primitive and
         * never the null.
         */
        public int getRoll() {
            if (roll == null) {
                return 0;
            } else {
                return roll;
            }
        }

        /**
         * Returns 1 when step is absent. Example: with step and direct both absent, the getters
         * give 1 and Down; step="2" gives 2. Zero and negative values pass through unchanged.
         */
        public int getStep() {
            if (step == null) {
                return 1;
            } else {
                return step;
            }
        }

        /**
         * Returns the raw string, or Down when it is absent. No other value is checked or
         * normalised here, so case and spelling reach callers exactly as written.
         */
        public String getDirect() {
            if (direct == null) {
                return "Down";
            } else {
                return direct;
            }
        }

        /**
         * Returns -1 when limit is absent; any written value, negative ones included, is returned
         * as is.
         */
        public int getLimit() {
            if (limit == null) {
                return -1;
            } else {
                return limit;
            }
        }

        /**
         * Prints the raw fields, so absent attributes show as null and not as their getter
         * defaults.
         */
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
         * Lists all ten attributes in declaration order; a new attribute has to be added here, in
         * equals and in hashCode to take part in all three.
         */
        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendField(locator, this, "id", buffer, this.id);
            strategy.appendField(locator, this, "pattern", buffer, this.pattern);
            strategy.appendField(locator, this, "matcherType", buffer, this.matcherType);
            strategy.appendField(locator, this, "fromMark", buffer, this.fromMark);
            strategy.appendField(locator, this, "toMark", buffer, this.toMark);
            strategy.appendField(locator, this, "markRowId", buffer, this.markRowId);
            strategy.appendField(locator, this, "roll", buffer, this.roll);
            strategy.appendField(locator, this, "step", buffer, this.step);
            strategy.appendField(locator, this, "direct", buffer, this.direct);
            strategy.appendField(locator, this, "limit", buffer, this.limit);
            return buffer;
        }

        /**
         * Checks the type, then identity, then compares the ten raw attributes in declaration
         * order, stopping at the first mismatch. Defaults take no part: a cursor with step absent
         * and one with step="1" both report getStep as 1, but they are not equal here.
         */
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if (!(object instanceof StackChecker.Cursor)) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final StackChecker.Cursor that = ((StackChecker.Cursor) object);
            return strategy.equals(LocatorUtils.property(thisLocator, "id", this.id), LocatorUtils.property(thatLocator, "id", that.id), this.id, that.id)
                && strategy.equals(LocatorUtils.property(thisLocator, "pattern", this.pattern), LocatorUtils.property(thatLocator, "pattern", that.pattern), this.pattern, that.pattern)
                && strategy.equals(LocatorUtils.property(thisLocator, "matcherType", this.matcherType), LocatorUtils.property(thatLocator, "matcherType", that.matcherType), this.matcherType, that.matcherType)
                && strategy.equals(LocatorUtils.property(thisLocator, "fromMark", this.fromMark), LocatorUtils.property(thatLocator, "fromMark", that.fromMark), this.fromMark, that.fromMark)
                && strategy.equals(LocatorUtils.property(thisLocator, "toMark", this.toMark), LocatorUtils.property(thatLocator, "toMark", that.toMark), this.toMark, that.toMark)
                && strategy.equals(LocatorUtils.property(thisLocator, "markRowId", this.markRowId), LocatorUtils.property(thatLocator, "markRowId", that.markRowId), this.markRowId, that.markRowId)
                && strategy.equals(LocatorUtils.property(thisLocator, "roll", this.roll), LocatorUtils.property(thatLocator, "roll", that.roll), this.roll, that.roll)
                && strategy.equals(LocatorUtils.property(thisLocator, "step", this.step), LocatorUtils.property(thatLocator, "step", that.step), this.step, that.step)
                && strategy.equals(LocatorUtils.property(thisLocator, "direct", this.direct), LocatorUtils.property(thatLocator, "direct", that.direct), this.direct, that.direct)
                && strategy.equals(LocatorUtils.property(thisLocator, "limit", this.limit), LocatorUtils.property(thatLocator, "limit", that.limit), this.limit, that.limit);
        }

        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
            return equals(null, null, object, strategy);
        }

        /**
         * Folds the same ten raw fields into a seed of 1 that equals compares, so equal cursors
         * hash alike.
         */
        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "id", this.id), currentHashCode, this.id);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "pattern", this.pattern), currentHashCode, this.pattern);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "matcherType", this.matcherType), currentHashCode, this.matcherType);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "fromMark", this.fromMark), currentHashCode, this.fromMark);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "toMark", this.toMark), currentHashCode, this.toMark);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "markRowId", this.markRowId), currentHashCode, this.markRowId);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "roll", this.roll), currentHashCode, this.roll);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "step", this.step), currentHashCode, this.step);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "direct", this.direct), currentHashCode, this.direct);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "limit", this.limit), currentHashCode, this.limit);
            return currentHashCode;
        }

        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
            return this.hashCode(null, strategy);
        }

    }


    // Empty subclass that gives the relation element its own anonymous type; all of its content
    // comes from CheckerRelationship.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Relation
        extends CheckerRelationship
    {

    }

}
