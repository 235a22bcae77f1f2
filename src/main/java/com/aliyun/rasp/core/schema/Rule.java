/*
 * Binds one rule: a name, an enabled flag that defaults to true, a list of events and a list of
 * handlers. Each event carries an XML ID, an optional probe reference and an optional inline
 * method probe. Each handler's events attribute is resolved by JAXB's IDREF support into the
 * objects carrying those IDs. A handler combines a relationship, value checkers, an optional stack
 * checker and an action. Event and Handler implement toString, equals and hashCode through
 * jaxb2-commons strategies, comparing fields in declaration order.
 */
package com.aliyun.rasp.core.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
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
 * Events name the probes a rule watches; each handler checks the events it lists and acts when
 * its relationship evaluates to false.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Rule", propOrder = {
    "event",
    "handler"
})
public class Rule
{

    protected List<Rule.Event> event;
    protected List<Rule.Handler> handler;
    @XmlAttribute(name = "name")
    protected String name;
    @XmlAttribute(name = "enabled")
    protected Boolean enabled;

    // Never returns null. An absent handler list becomes an empty live list that callers can add
    // to.
    public List<Rule.Handler> getHandler() {
        if (handler == null) {
            handler = new ArrayList<Rule.Handler>();
        }
        return this.handler;
    }

    public String getName() {
        return name;
    }

    // An absent enabled attribute counts as enabled, so only an explicit false turns the rule off.
    public boolean isEnabled() {
        if (enabled == null) {
            return true;
        } else {
            return enabled;
        }
    }


    /**
     * An async event is checked later on the rule engine's consumer thread.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "probeRef",
        "probe"
    })
    public static class Event
        implements Equals, HashCode, ToString
    {

        // probeRef and probe are bound independently, so the binding accepts one, both or neither
        // of them on a single event.
        @XmlElement(name = "probe-ref")
        protected Rule.Event.ProbeRef probeRef;
        protected Rule.Event.Probe probe;
        // XML ID of the event, with whitespace collapsed by the adapter, so " e1 " is stored as
        // "e1". Handlers whose events attribute lists "e1" receive this object.
        @XmlAttribute(name = "id", required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlID
        @XmlSchemaType(name = "ID")
        protected String id;
        // isAsync reads an absent value as false, but equals, hashCode and toString use this raw
        // Boolean.
        @XmlAttribute(name = "async")
        protected Boolean async;

        public Rule.Event.ProbeRef getProbeRef() {
            return probeRef;
        }

        public Rule.Event.Probe getProbe() {
            return probe;
        }

        public boolean isAsync() {
            if (async == null) {
                return false;
            } else {
                return async;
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

        // Prints the raw fields, so an omitted async shows as null rather than false.
        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendField(locator, this, "probeRef", buffer, this.probeRef);
            strategy.appendField(locator, this, "probe", buffer, this.probe);
            strategy.appendField(locator, this, "id", buffer, this.id);
            strategy.appendField(locator, this, "async", buffer, this.async);
            return buffer;
        }

        // Checks the type, then identity, then compares probeRef, probe, id and async in that
        // order, stopping at the first mismatch. async is compared raw, so an omitted value and an
        // explicit false are passed in as different values.
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if (!(object instanceof Rule.Event)) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final Rule.Event that = ((Rule.Event) object);
            return strategy.equals(LocatorUtils.property(thisLocator, "probeRef", this.probeRef), LocatorUtils.property(thatLocator, "probeRef", that.probeRef), this.probeRef, that.probeRef)
                && strategy.equals(LocatorUtils.property(thisLocator, "probe", this.probe), LocatorUtils.property(thatLocator, "probe", that.probe), this.probe, that.probe)
                && strategy.equals(LocatorUtils.property(thisLocator, "id", this.id), LocatorUtils.property(thatLocator, "id", that.id), this.id, that.id)
                && strategy.equals(LocatorUtils.property(thisLocator, "async", this.async), LocatorUtils.property(thatLocator, "async", that.async), this.async, that.async);
        }

        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
            return equals(null, null, object, strategy);
        }

        // Folds the four raw fields into a seed of 1, in the same order equals reads them, so
        // equal events hash alike.
        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "probeRef", this.probeRef), currentHashCode, this.probeRef);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "probe", this.probe), currentHashCode, this.probe);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "id", this.id), currentHashCode, this.id);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "async", this.async), currentHashCode, this.async);
            return currentHashCode;
        }

        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
            return this.hashCode(null, strategy);
        }


        // An anonymous-typed subclass that adds no fields, so a probe reference here behaves
        // exactly like SelfOrCustomProbe.ProbeRef.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class ProbeRef
            extends SelfOrCustomProbe.ProbeRef
        {

        }


        /**
         * An inline probe fires before the call only.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Probe
            extends Probes.Probe.Method
        {

        }

    }


    /**
     * events lists the ids of this rule's events. The relationship expression names global, value
     * and stack checkers by id.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "relationship",
        "checker",
        "stackChecker",
        "action"
    })
    public static class Handler
        implements Equals, HashCode, ToString
    {

        // Marked required, but without schema validation a missing relationship element leaves
        // this null.
        @XmlElement(required = true)
        protected CheckerRelationship relationship;
        // Value checkers from repeated checker elements. getChecker creates the list on demand, so
        // reading it never yields null.
        protected List<ValueChecker> checker;
        @XmlElement(name = "stack-checker")
        protected StackChecker stackChecker;
        // Declared as the abstract action type, so the concrete class comes from xsi:type. Two
        // handlers' actions compare equal only when they are of the same class.
        @XmlElement(required = true)
        protected HandlerAction action;
        // IDREFS binds a space-separated list of ids, which JAXB replaces with the objects
        // carrying those XML IDs. For example, events="e1 e2" yields the two objects whose id is
        // e1 and e2. The element type is Object because any class with an XmlID field, a
        // Probes.Probe as well as a Rule.Event, can be a target.
        @XmlAttribute(name = "events", required = true)
        @XmlIDREF
        @XmlSchemaType(name = "IDREFS")
        protected List<Object> events;

        public CheckerRelationship getRelationship() {
            return relationship;
        }

        public List<ValueChecker> getChecker() {
            if (checker == null) {
                checker = new ArrayList<ValueChecker>();
            }
            return this.checker;
        }

        public StackChecker getStackChecker() {
            return stackChecker;
        }

        public HandlerAction getAction() {
            return action;
        }

        // Created on first call and returned live, so a handler parsed without events gives an
        // empty list instead of null.
        public List<Object> getEvents() {
            if (events == null) {
                events = new ArrayList<Object>();
            }
            return this.events;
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

        // checker and events are printed through their getters, so calling toString initializes
        // both lists.
        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendField(locator, this, "relationship", buffer, this.relationship);
            strategy.appendField(locator, this, "checker", buffer, this.getChecker());
            strategy.appendField(locator, this, "stackChecker", buffer, this.stackChecker);
            strategy.appendField(locator, this, "action", buffer, this.action);
            strategy.appendField(locator, this, "events", buffer, this.getEvents());
            return buffer;
        }

        // Compares relationship, checkers, stack checker, action and events in that order,
        // stopping at the first mismatch. The list fields go through the getters, so null and
        // empty lists match. The events lists hold the resolved objects, so those are compared by
        // their own equals.
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if (!(object instanceof Rule.Handler)) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final Rule.Handler that = ((Rule.Handler) object);
            return strategy.equals(LocatorUtils.property(thisLocator, "relationship", this.relationship), LocatorUtils.property(thatLocator, "relationship", that.relationship), this.relationship, that.relationship)
                && strategy.equals(LocatorUtils.property(thisLocator, "checker", this.getChecker()), LocatorUtils.property(thatLocator, "checker", that.getChecker()), this.getChecker(), that.getChecker())
                && strategy.equals(LocatorUtils.property(thisLocator, "stackChecker", this.stackChecker), LocatorUtils.property(thatLocator, "stackChecker", that.stackChecker), this.stackChecker, that.stackChecker)
                && strategy.equals(LocatorUtils.property(thisLocator, "action", this.action), LocatorUtils.property(thatLocator, "action", that.action), this.action, that.action)
                && strategy.equals(LocatorUtils.property(thisLocator, "events", this.getEvents()), LocatorUtils.property(thatLocator, "events", that.getEvents()), this.getEvents(), that.getEvents());
        }

        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
            return equals(null, null, object, strategy);
        }

        // Hashes the same five fields in the same order as equals, with the lists read through the
        // getters, so handlers that are equal hash alike. Each resolved event's own hashCode feeds
        // into the result.
        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "relationship", this.relationship), currentHashCode, this.relationship);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "checker", this.getChecker()), currentHashCode, this.getChecker());
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "stackChecker", this.stackChecker), currentHashCode, this.stackChecker);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "action", this.action), currentHashCode, this.action);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "events", this.getEvents()), currentHashCode, this.getEvents());
            return currentHashCode;
        }

        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
            return this.hashCode(null, strategy);
        }

    }

}
