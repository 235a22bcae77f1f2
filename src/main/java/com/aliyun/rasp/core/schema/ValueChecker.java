/*
 * Holds one checker rule read from XML through JAXB: an element with optional object and thread
 * children, any number of param children, and attributes for an id, a classpath, a reference to
 * another element by ID, a sandbox flag and a mode. Unmarshalling fills the protected fields
 * directly, and callers read them through getters, several of which return a default when the
 * attribute was absent. The three nested types carry the attributes of the child elements and
 * follow the same pattern. Every type gives value equality, hashing and text output by walking its
 * fields in a fixed order and handing each one to a jaxb2-commons strategy, together with a
 * locator that names the field.
 */
package com.aliyun.rasp.core.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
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
 * With FIELD access, JAXB reads and writes the fields themselves and does not go through the
 * getters, so the getter defaults below never reach the XML. The propOrder fixes the marshalled
 * child order as object, thread, then param. Inside this class the simple names Object and Thread
 * refer to the nested types, which is why java.lang.Object is always written out in full.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValueChecker", propOrder = {
    "object",
    "thread",
    "param"
})
public class ValueChecker
    implements Equals, HashCode, ToString
{

    // Holds the optional object child element, and stays null when the XML has none.
    protected ValueChecker.Object object;
    protected ValueChecker.Thread thread;
    // Holds the repeated param child elements in document order. It can stay null until getParam
    // creates it.
    protected List<ValueChecker.Param> param;
    // Required and unique within the document. The collapsing adapter trims the ends and shrinks
    // inner whitespace runs to a single space, so "  a   b " is stored as "a b". Because it is an
    // XmlID, IDREF attributes elsewhere in the same document can point at this element.
    @XmlAttribute(name = "id", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // Stored as written. There is no default, so the getter returns null when the attribute is
    // absent.
    @XmlAttribute(name = "classpath")
    protected String classpath;
    // On unmarshalling, JAXB replaces the ID text with the object whose XmlID matches it. On
    // marshalling, it writes that object's id back out. The field is typed as the root object type
    // because the target type is not fixed here.
    @XmlAttribute(name = "param-mapping")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected java.lang.Object paramMapping;
    // A boxed Boolean, so that an absent attribute (null) can be told apart from an explicit
    // false.
    @XmlAttribute(name = "sandbox")
    protected Boolean sandbox;
    // Null when the attribute is absent. The getter turns that into a default.
    @XmlAttribute(name = "mode")
    protected String mode;

    // Returns null when the object child was absent.
    public ValueChecker.Object getObject() {
        return object;
    }

    public void setObject(ValueChecker.Object value) {
        this.object = value;
    }

    // Returns null when the thread child was absent.
    public ValueChecker.Thread getThread() {
        return thread;
    }

    public void setThread(ValueChecker.Thread value) {
        this.thread = value;
    }

    // Creates the list on first use and returns the field itself rather than a copy. Callers add
    // or remove params through the returned list, since there is no setter. Calling this turns a
    // null field into an empty list, which does not change equality, hashing or text output,
    // because all three treat an empty list as null.
    public List<ValueChecker.Param> getParam() {
        if (param == null) {
            param = new ArrayList<ValueChecker.Param>();
        }
        return this.param;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getClasspath() {
        return classpath;
    }

    public void setClasspath(String value) {
        this.classpath = value;
    }

    // Returns the resolved target object, not its ID string. Callers must cast it to the type they
    // expect.
    public java.lang.Object getParamMapping() {
        return paramMapping;
    }

    // On marshalling, JAXB writes the id of the given object, so the value should be an instance
    // of a type that has an XmlID property.
    public void setParamMapping(java.lang.Object value) {
        this.paramMapping = value;
    }

    // An absent sandbox attribute reads as false.
    public boolean isSandbox() {
        if (sandbox == null) {
            return false;
        } else {
            return sandbox;
        }
    }

    // Passing null restores the absent state, so isSandbox then reports false.
    public void setSandbox(Boolean value) {
        this.sandbox = value;
    }

    // An absent mode reads as "or". An unset mode and an explicit "or" are therefore
    // indistinguishable to callers and to equals.
    public String getMode() {
        if (mode == null) {
            return "or";
        } else {
            return mode;
        }
    }

    // Passing null brings back the "or" default in getMode.
    public void setMode(String value) {
        this.mode = value;
    }

    // Uses the JAXB text strategy with a null root locator, and renders every field through
    // append.
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.INSTANCE;
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Writes the strategy's opening marker, then the fields, then the closing marker, and returns
    // the same buffer so that calls can chain.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Fields go out in the same order as in equals and hashCode. Values pass through the getters,
    // so an unset mode is shown as "or".
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            ValueChecker.Object theObject;
            theObject = this.getObject();
            strategy.appendField(locator, this, "object", buffer, theObject);
        }
        {
            ValueChecker.Thread theThread;
            theThread = this.getThread();
            strategy.appendField(locator, this, "thread", buffer, theThread);
        }
        {
            List<ValueChecker.Param> theParam;
            // An empty list is passed as null, so an empty param list and a missing one print the
            // same way.
            theParam = (((this.param!= null)&&(!this.param.isEmpty()))?this.getParam():null);
            strategy.appendField(locator, this, "param", buffer, theParam);
        }
        {
            String theId;
            theId = this.getId();
            strategy.appendField(locator, this, "id", buffer, theId);
        }
        {
            String theClasspath;
            theClasspath = this.getClasspath();
            strategy.appendField(locator, this, "classpath", buffer, theClasspath);
        }
        {
            java.lang.Object theParamMapping;
            theParamMapping = this.getParamMapping();
            strategy.appendField(locator, this, "paramMapping", buffer, theParamMapping);
        }
        {
            boolean theSandbox;
            // An unset sandbox is shown as false, the same value isSandbox reports.
            theSandbox = ((this.sandbox!= null)?this.isSandbox():false);
            strategy.appendField(locator, this, "sandbox", buffer, theSandbox);
        }
        {
            String theMode;
            theMode = this.getMode();
            strategy.appendField(locator, this, "mode", buffer, theMode);
        }
        return buffer;
    }

    // The instanceof test rejects null and foreign types before the identity shortcut. Fields are
    // then compared in declaration order, and the first mismatch returns false. Each locator
    // records the field path, so the strategy can report where a difference lies.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, java.lang.Object object, EqualsStrategy strategy) {
        if (!(object instanceof ValueChecker)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final ValueChecker that = ((ValueChecker) object);
        {
            ValueChecker.Object lhsObject;
            lhsObject = this.getObject();
            ValueChecker.Object rhsObject;
            rhsObject = that.getObject();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "object", lhsObject), LocatorUtils.property(thatLocator, "object", rhsObject), lhsObject, rhsObject)) {
                return false;
            }
        }
        {
            ValueChecker.Thread lhsThread;
            lhsThread = this.getThread();
            ValueChecker.Thread rhsThread;
            rhsThread = that.getThread();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "thread", lhsThread), LocatorUtils.property(thatLocator, "thread", rhsThread), lhsThread, rhsThread)) {
                return false;
            }
        }
        {
            List<ValueChecker.Param> lhsParam;
            // Both sides are normalized so that null and empty lists compare equal. For example, a
            // fresh instance and one whose getParam was called are still equal.
            lhsParam = (((this.param!= null)&&(!this.param.isEmpty()))?this.getParam():null);
            List<ValueChecker.Param> rhsParam;
            rhsParam = (((that.param!= null)&&(!that.param.isEmpty()))?that.getParam():null);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "param", lhsParam), LocatorUtils.property(thatLocator, "param", rhsParam), lhsParam, rhsParam)) {
                return false;
            }
        }
        {
            String lhsId;
            lhsId = this.getId();
            String rhsId;
            rhsId = that.getId();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "id", lhsId), LocatorUtils.property(thatLocator, "id", rhsId), lhsId, rhsId)) {
                return false;
            }
        }
        {
            String lhsClasspath;
            lhsClasspath = this.getClasspath();
            String rhsClasspath;
            rhsClasspath = that.getClasspath();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "classpath", lhsClasspath), LocatorUtils.property(thatLocator, "classpath", rhsClasspath), lhsClasspath, rhsClasspath)) {
                return false;
            }
        }
        {
            java.lang.Object lhsParamMapping;
            // Whatever object the field holds is compared, that is, the resolved target rather
            // than its ID text.
            lhsParamMapping = this.getParamMapping();
            java.lang.Object rhsParamMapping;
            rhsParamMapping = that.getParamMapping();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "paramMapping", lhsParamMapping), LocatorUtils.property(thatLocator, "paramMapping", rhsParamMapping), lhsParamMapping, rhsParamMapping)) {
                return false;
            }
        }
        {
            boolean lhsSandbox;
            // An unset sandbox is folded to false, so it equals an explicit false.
            lhsSandbox = ((this.sandbox!= null)?this.isSandbox():false);
            boolean rhsSandbox;
            rhsSandbox = ((that.sandbox!= null)?that.isSandbox():false);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "sandbox", lhsSandbox), LocatorUtils.property(thatLocator, "sandbox", rhsSandbox), lhsSandbox, rhsSandbox)) {
                return false;
            }
        }
        {
            String lhsMode;
            // Goes through getMode, so an unset mode equals an explicit "or".
            lhsMode = this.getMode();
            String rhsMode;
            rhsMode = that.getMode();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "mode", lhsMode), LocatorUtils.property(thatLocator, "mode", rhsMode), lhsMode, rhsMode)) {
                return false;
            }
        }
        return true;
    }

    // Uses the JAXB equals strategy with null root locators. This stays consistent with hashCode,
    // which applies the same normalizations.
    public boolean equals(java.lang.Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
        return equals(null, null, object, strategy);
    }

    // Starts at 1 and folds each field into the running value in a fixed order, so reordering the
    // blocks changes every hash. The empty-list, sandbox and mode normalizations mirror equals, so
    // objects that compare equal hash alike.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            ValueChecker.Object theObject;
            theObject = this.getObject();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "object", theObject), currentHashCode, theObject);
        }
        {
            ValueChecker.Thread theThread;
            theThread = this.getThread();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "thread", theThread), currentHashCode, theThread);
        }
        {
            List<ValueChecker.Param> theParam;
            // Empty and null lists hash the same, matching equals.
            theParam = (((this.param!= null)&&(!this.param.isEmpty()))?this.getParam():null);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "param", theParam), currentHashCode, theParam);
        }
        {
            String theId;
            theId = this.getId();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "id", theId), currentHashCode, theId);
        }
        {
            String theClasspath;
            theClasspath = this.getClasspath();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "classpath", theClasspath), currentHashCode, theClasspath);
        }
        {
            java.lang.Object theParamMapping;
            theParamMapping = this.getParamMapping();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "paramMapping", theParamMapping), currentHashCode, theParamMapping);
        }
        {
            boolean theSandbox;
            // An unset sandbox hashes as false, matching equals.
            theSandbox = ((this.sandbox!= null)?this.isSandbox():false);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "sandbox", theSandbox), currentHashCode, theSandbox);
        }
        {
            String theMode;
            theMode = this.getMode();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "mode", theMode), currentHashCode, theMode);
        }
        return currentHashCode;
    }

    // Uses the JAXB hash strategy with a null root locator.
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }


    // Binds one param child element. It carries only attributes, and its type is anonymous, local
    // to that element.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Param
        implements Equals, HashCode, ToString
    {

        /**
         * Null when absent. No default is applied, so callers must handle null.
         */
        @XmlAttribute(name = "index")
        protected Integer index;
        @XmlAttribute(name = "pos-value-regex")
        protected String posValueRegex;
        /**
         * Null when absent. The getter substitutes PRECISE.
         */
        @XmlAttribute(name = "pos-value-regex-type")
        protected ValueMatcherType posValueRegexType;
        @XmlAttribute(name = "neg-value-regex")
        protected String negValueRegex;
        /**
         * Null when absent. The getter substitutes PRECISE.
         */
        @XmlAttribute(name = "neg-value-regex-type")
        protected ValueMatcherType negValueRegexType;
        /**
         * Kept as the raw attribute text and not parsed here. The same holds for disallowedTags.
         */
        @XmlAttribute(name = "required-tags")
        protected String requiredTags;
        @XmlAttribute(name = "disallowed-tags")
        protected String disallowedTags;

        public Integer getIndex() {
            return index;
        }

        public void setIndex(Integer value) {
            this.index = value;
        }

        public String getPosValueRegex() {
            return posValueRegex;
        }

        public void setPosValueRegex(String value) {
            this.posValueRegex = value;
        }

        /**
         * An absent type reads as PRECISE, so an unset type and an explicit PRECISE behave the
         * same for callers.
         */
        public ValueMatcherType getPosValueRegexType() {
            if (posValueRegexType == null) {
                return ValueMatcherType.PRECISE;
            } else {
                return posValueRegexType;
            }
        }

        /**
         * Passing null brings back the PRECISE default in the getter.
         */
        public void setPosValueRegexType(ValueMatcherType value) {
            this.posValueRegexType = value;
        }

        public String getNegValueRegex() {
            return negValueRegex;
        }

        public void setNegValueRegex(String value) {
            this.negValueRegex = value;
        }

        /**
         * An absent type reads as PRECISE, matching the positive side.
         */
        public ValueMatcherType getNegValueRegexType() {
            if (negValueRegexType == null) {
                return ValueMatcherType.PRECISE;
            } else {
                return negValueRegexType;
            }
        }

        public void setNegValueRegexType(ValueMatcherType value) {
            this.negValueRegexType = value;
        }

        public String getRequiredTags() {
            return requiredTags;
        }

        public void setRequiredTags(String value) {
            this.requiredTags = value;
        }

        public String getDisallowedTags() {
            return disallowedTags;
        }

        public void setDisallowedTags(String value) {
            this.disallowedTags = value;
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
         * Both regex types pass through their getters, so an unset type is shown as PRECISE.
         */
        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            {
                Integer theIndex;
                theIndex = this.getIndex();
                strategy.appendField(locator, this, "index", buffer, theIndex);
            }
            {
                String thePosValueRegex;
                thePosValueRegex = this.getPosValueRegex();
                strategy.appendField(locator, this, "posValueRegex", buffer, thePosValueRegex);
            }
            {
                ValueMatcherType thePosValueRegexType;
                thePosValueRegexType = this.getPosValueRegexType();
                strategy.appendField(locator, this, "posValueRegexType", buffer, thePosValueRegexType);
            }
            {
                String theNegValueRegex;
                theNegValueRegex = this.getNegValueRegex();
                strategy.appendField(locator, this, "negValueRegex", buffer, theNegValueRegex);
            }
            {
                ValueMatcherType theNegValueRegexType;
                theNegValueRegexType = this.getNegValueRegexType();
                strategy.appendField(locator, this, "negValueRegexType", buffer, theNegValueRegexType);
            }
            {
                String theRequiredTags;
                theRequiredTags = this.getRequiredTags();
                strategy.appendField(locator, this, "requiredTags", buffer, theRequiredTags);
            }
            {
                String theDisallowedTags;
                theDisallowedTags = this.getDisallowedTags();
                strategy.appendField(locator, this, "disallowedTags", buffer, theDisallowedTags);
            }
            return buffer;
        }

        /**
         * Same scheme as the outer equals. Null and foreign types fail first, then fields are
         * compared in order and the first mismatch returns false.
         */
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, java.lang.Object object, EqualsStrategy strategy) {
            if (!(object instanceof ValueChecker.Param)) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final ValueChecker.Param that = ((ValueChecker.Param) object);
            {
                Integer lhsIndex;
                lhsIndex = this.getIndex();
                Integer rhsIndex;
                rhsIndex = that.getIndex();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "index", lhsIndex), LocatorUtils.property(thatLocator, "index", rhsIndex), lhsIndex, rhsIndex)) {
                    return false;
                }
            }
            {
                String lhsPosValueRegex;
                lhsPosValueRegex = this.getPosValueRegex();
                String rhsPosValueRegex;
                rhsPosValueRegex = that.getPosValueRegex();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "posValueRegex", lhsPosValueRegex), LocatorUtils.property(thatLocator, "posValueRegex", rhsPosValueRegex), lhsPosValueRegex, rhsPosValueRegex)) {
                    return false;
                }
            }
            {
                ValueMatcherType lhsPosValueRegexType;
                // Compared through the getters, so an unset type equals an explicit PRECISE.
                lhsPosValueRegexType = this.getPosValueRegexType();
                ValueMatcherType rhsPosValueRegexType;
                rhsPosValueRegexType = that.getPosValueRegexType();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "posValueRegexType", lhsPosValueRegexType), LocatorUtils.property(thatLocator, "posValueRegexType", rhsPosValueRegexType), lhsPosValueRegexType, rhsPosValueRegexType)) {
                    return false;
                }
            }
            {
                String lhsNegValueRegex;
                lhsNegValueRegex = this.getNegValueRegex();
                String rhsNegValueRegex;
                rhsNegValueRegex = that.getNegValueRegex();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "negValueRegex", lhsNegValueRegex), LocatorUtils.property(thatLocator, "negValueRegex", rhsNegValueRegex), lhsNegValueRegex, rhsNegValueRegex)) {
                    return false;
                }
            }
            {
                ValueMatcherType lhsNegValueRegexType;
                // Compared through the getter, so an unset type equals an explicit PRECISE.
                lhsNegValueRegexType = this.getNegValueRegexType();
                ValueMatcherType rhsNegValueRegexType;
                rhsNegValueRegexType = that.getNegValueRegexType();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "negValueRegexType", lhsNegValueRegexType), LocatorUtils.property(thatLocator, "negValueRegexType", rhsNegValueRegexType), lhsNegValueRegexType, rhsNegValueRegexType)) {
                    return false;
                }
            }
            {
                String lhsRequiredTags;
                lhsRequiredTags = this.getRequiredTags();
                String rhsRequiredTags;
                rhsRequiredTags = that.getRequiredTags();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "requiredTags", lhsRequiredTags), LocatorUtils.property(thatLocator, "requiredTags", rhsRequiredTags), lhsRequiredTags, rhsRequiredTags)) {
                    return false;
                }
            }
            {
                String lhsDisallowedTags;
                lhsDisallowedTags = this.getDisallowedTags();
                String rhsDisallowedTags;
                rhsDisallowedTags = that.getDisallowedTags();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "disallowedTags", lhsDisallowedTags), LocatorUtils.property(thatLocator, "disallowedTags", rhsDisallowedTags), lhsDisallowedTags, rhsDisallowedTags)) {
                    return false;
                }
            }
            return true;
        }

        public boolean equals(java.lang.Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
            return equals(null, null, object, strategy);
        }

        /**
         * Starts at 1 and folds fields in the same order as equals. The regex types are read
         * through their getters, so unset and PRECISE hash alike.
         */
        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            {
                Integer theIndex;
                theIndex = this.getIndex();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "index", theIndex), currentHashCode, theIndex);
            }
            {
                String thePosValueRegex;
                thePosValueRegex = this.getPosValueRegex();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "posValueRegex", thePosValueRegex), currentHashCode, thePosValueRegex);
            }
            {
                ValueMatcherType thePosValueRegexType;
                thePosValueRegexType = this.getPosValueRegexType();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "posValueRegexType", thePosValueRegexType), currentHashCode, thePosValueRegexType);
            }
            {
                String theNegValueRegex;
                theNegValueRegex = this.getNegValueRegex();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "negValueRegex", theNegValueRegex), currentHashCode, theNegValueRegex);
            }
            {
                ValueMatcherType theNegValueRegexType;
                theNegValueRegexType = this.getNegValueRegexType();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "negValueRegexType", theNegValueRegexType), currentHashCode, theNegValueRegexType);
            }
            {
                String theRequiredTags;
                theRequiredTags = this.getRequiredTags();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "requiredTags", theRequiredTags), currentHashCode, theRequiredTags);
            }
            {
                String theDisallowedTags;
                theDisallowedTags = this.getDisallowedTags();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "disallowedTags", theDisallowedTags), currentHashCode, theDisallowedTags);
            }
            return currentHashCode;
        }

        /**
         * Uses the JAXB hash strategy with a null root locator.
         */
        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
            return this.hashCode(null, strategy);
        }

    }


    // Binds the thread child element. Its three string attributes have no defaults, so absent
    // values stay null, and null is compared and hashed like any other value.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Thread
        implements Equals, HashCode, ToString
    {

        @XmlAttribute(name = "classpath")
        protected String classpath;
        @XmlAttribute(name = "required-tags")
        protected String requiredTags;
        @XmlAttribute(name = "disallowed-tags")
        protected String disallowedTags;

        public String getClasspath() {
            return classpath;
        }

        public void setClasspath(String value) {
            this.classpath = value;
        }

        public String getRequiredTags() {
            return requiredTags;
        }

        public void setRequiredTags(String value) {
            this.requiredTags = value;
        }

        public String getDisallowedTags() {
            return disallowedTags;
        }

        public void setDisallowedTags(String value) {
            this.disallowedTags = value;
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
                String theClasspath;
                theClasspath = this.getClasspath();
                strategy.appendField(locator, this, "classpath", buffer, theClasspath);
            }
            {
                String theRequiredTags;
                theRequiredTags = this.getRequiredTags();
                strategy.appendField(locator, this, "requiredTags", buffer, theRequiredTags);
            }
            {
                String theDisallowedTags;
                theDisallowedTags = this.getDisallowedTags();
                strategy.appendField(locator, this, "disallowedTags", buffer, theDisallowedTags);
            }
            return buffer;
        }

        /**
         * Null and foreign types fail first. After that, the three strings are compared in order.
         */
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, java.lang.Object object, EqualsStrategy strategy) {
            if (!(object instanceof ValueChecker.Thread)) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final ValueChecker.Thread that = ((ValueChecker.Thread) object);
            {
                String lhsClasspath;
                lhsClasspath = this.getClasspath();
                String rhsClasspath;
                rhsClasspath = that.getClasspath();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "classpath", lhsClasspath), LocatorUtils.property(thatLocator, "classpath", rhsClasspath), lhsClasspath, rhsClasspath)) {
                    return false;
                }
            }
            {
                String lhsRequiredTags;
                lhsRequiredTags = this.getRequiredTags();
                String rhsRequiredTags;
                rhsRequiredTags = that.getRequiredTags();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "requiredTags", lhsRequiredTags), LocatorUtils.property(thatLocator, "requiredTags", rhsRequiredTags), lhsRequiredTags, rhsRequiredTags)) {
                    return false;
                }
            }
            {
                String lhsDisallowedTags;
                lhsDisallowedTags = this.getDisallowedTags();
                String rhsDisallowedTags;
                rhsDisallowedTags = that.getDisallowedTags();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "disallowedTags", lhsDisallowedTags), LocatorUtils.property(thatLocator, "disallowedTags", rhsDisallowedTags), lhsDisallowedTags, rhsDisallowedTags)) {
                    return false;
                }
            }
            return true;
        }

        public boolean equals(java.lang.Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
            return equals(null, null, object, strategy);
        }

        /**
         * Starts at 1 and folds the three strings in the same order as equals.
         */
        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            {
                String theClasspath;
                theClasspath = this.getClasspath();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "classpath", theClasspath), currentHashCode, theClasspath);
            }
            {
                String theRequiredTags;
                theRequiredTags = this.getRequiredTags();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "requiredTags", theRequiredTags), currentHashCode, theRequiredTags);
            }
            {
                String theDisallowedTags;
                theDisallowedTags = this.getDisallowedTags();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "disallowedTags", theDisallowedTags), currentHashCode, theDisallowedTags);
            }
            return currentHashCode;
        }

        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
            return this.hashCode(null, strategy);
        }

    }


    // Binds the object child element. It is named Object, which shadows java.lang.Object
    // throughout the enclosing class.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Object
        implements Equals, HashCode, ToString
    {

        /**
         * A boxed Boolean, so that an absent attribute (null) can be told apart from an explicit
         * value.
         */
        @XmlAttribute(name = "track")
        protected Boolean track;
        @XmlAttribute(name = "classpath")
        protected String classpath;
        @XmlAttribute(name = "required-tags")
        protected String requiredTags;
        @XmlAttribute(name = "disallowed-tags")
        protected String disallowedTags;

        /**
         * An absent track attribute reads as true.
         */
        public boolean isTrack() {
            if (track == null) {
                return true;
            } else {
                return track;
            }
        }

        /**
         * Passing null brings back the true default in isTrack.
         */
        public void setTrack(Boolean value) {
            this.track = value;
        }

        public String getClasspath() {
            return classpath;
        }

        public void setClasspath(String value) {
            this.classpath = value;
        }

        public String getRequiredTags() {
            return requiredTags;
        }

        public void setRequiredTags(String value) {
            this.requiredTags = value;
        }

        public String getDisallowedTags() {
            return disallowedTags;
        }

        public void setDisallowedTags(String value) {
            this.disallowedTags = value;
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
                boolean theTrack;
                // Here an unset track is folded to false, so the output shows false for it even
                // though isTrack reports true.
                theTrack = ((this.track!= null)?this.isTrack():false);
                strategy.appendField(locator, this, "track", buffer, theTrack);
            }
            {
                String theClasspath;
                theClasspath = this.getClasspath();
                strategy.appendField(locator, this, "classpath", buffer, theClasspath);
            }
            {
                String theRequiredTags;
                theRequiredTags = this.getRequiredTags();
                strategy.appendField(locator, this, "requiredTags", buffer, theRequiredTags);
            }
            {
                String theDisallowedTags;
                theDisallowedTags = this.getDisallowedTags();
                strategy.appendField(locator, this, "disallowedTags", buffer, theDisallowedTags);
            }
            return buffer;
        }

        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, java.lang.Object object, EqualsStrategy strategy) {
            if (!(object instanceof ValueChecker.Object)) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final ValueChecker.Object that = ((ValueChecker.Object) object);
            {
                boolean lhsTrack;
                // Uses the same folding: an unset track compares equal to an explicit false and
                // differs from an explicit true.
                lhsTrack = ((this.track!= null)?this.isTrack():false);
                boolean rhsTrack;
                rhsTrack = ((that.track!= null)?that.isTrack():false);
                if (!strategy.equals(LocatorUtils.property(thisLocator, "track", lhsTrack), LocatorUtils.property(thatLocator, "track", rhsTrack), lhsTrack, rhsTrack)) {
                    return false;
                }
            }
            {
                String lhsClasspath;
                lhsClasspath = this.getClasspath();
                String rhsClasspath;
                rhsClasspath = that.getClasspath();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "classpath", lhsClasspath), LocatorUtils.property(thatLocator, "classpath", rhsClasspath), lhsClasspath, rhsClasspath)) {
                    return false;
                }
            }
            {
                String lhsRequiredTags;
                lhsRequiredTags = this.getRequiredTags();
                String rhsRequiredTags;
                rhsRequiredTags = that.getRequiredTags();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "requiredTags", lhsRequiredTags), LocatorUtils.property(thatLocator, "requiredTags", rhsRequiredTags), lhsRequiredTags, rhsRequiredTags)) {
                    return false;
                }
            }
            {
                String lhsDisallowedTags;
                lhsDisallowedTags = this.getDisallowedTags();
                String rhsDisallowedTags;
                rhsDisallowedTags = that.getDisallowedTags();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "disallowedTags", lhsDisallowedTags), LocatorUtils.property(thatLocator, "disallowedTags", rhsDisallowedTags), lhsDisallowedTags, rhsDisallowedTags)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Uses the JAXB equals strategy with null root locators.
         */
        public boolean equals(java.lang.Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
            return equals(null, null, object, strategy);
        }

        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            {
                boolean theTrack;
                // Applies the same null-to-false folding as equals, so equal instances still hash
                // alike.
                theTrack = ((this.track!= null)?this.isTrack():false);
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "track", theTrack), currentHashCode, theTrack);
            }
            {
                String theClasspath;
                theClasspath = this.getClasspath();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "classpath", theClasspath), currentHashCode, theClasspath);
            }
            {
                String theRequiredTags;
                theRequiredTags = this.getRequiredTags();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "requiredTags", theRequiredTags), currentHashCode, theRequiredTags);
            }
            {
                String theDisallowedTags;
                theDisallowedTags = this.getDisallowedTags();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "disallowedTags", theDisallowedTags), currentHashCode, theDisallowedTags);
            }
            return currentHashCode;
        }

        /**
         * Uses the JAXB hash strategy with a null root locator.
         */
        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
            return this.hashCode(null, strategy);
        }

    }

}
