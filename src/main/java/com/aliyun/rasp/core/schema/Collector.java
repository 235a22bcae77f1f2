/*
 * Binds a collector element: a list of events, each naming a probe to hook and the data to pull
 * from the call, and a list of handlers that refer to those events by XML ID and say how the
 * collected data is reported. Attributes give an enabled switch that defaults to on, an async
 * switch that defaults to off, a free-form type and a required cache cap. Events declare their ids
 * with XmlID, so during unmarshalling JAXB resolves the IDREFS list in a handler's events
 * attribute to the objects that carry those ids. Only Event has the jaxb2-basics equality, hashing
 * and text support; the outer class and Handler keep those methods from Object.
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
 * Collects data from probed calls. max-size caps the cached entries per type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Collector", propOrder = {
    "event",
    "handler"
})
public class Collector
{

    protected List<Collector.Event> event;
    // Created lazily by getHandler, so callers never see null.
    protected List<Collector.Handler> handler;
    // Boxed so that an absent attribute stays distinguishable from false, which lets isEnabled
    // apply its default of true.
    @XmlAttribute(name = "enabled")
    protected Boolean enabled;
    @XmlAttribute(name = "type")
    protected String type;
    @XmlAttribute(name = "async")
    protected Boolean async;
    // Required by the schema but boxed, so getMaxSize can return null when the attribute is
    // missing and no schema validation was applied.
    @XmlAttribute(name = "max-size", required = true)
    protected Integer maxSize;

    // Returns the live list, not a copy. Adding to or removing from it changes this collector.
    public List<Collector.Handler> getHandler() {
        if (handler == null) {
            handler = new ArrayList<Collector.Handler>();
        }
        return this.handler;
    }

    public boolean isEnabled() {
        if (enabled == null) {
            return true;
        } else {
            return enabled;
        }
    }

    public String getType() {
        return type;
    }

    // An absent async attribute reads as false, the opposite of the default for enabled.
    public boolean isAsync() {
        if (async == null) {
            return false;
        } else {
            return async;
        }
    }

    public Integer getMaxSize() {
        return maxSize;
    }


    /**
     * cached-target picks the object to cache: O (target), R (return value) or Pn (parameter n).
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "probeRef",
        "probe",
        "dataCollections"
    })
    public static class Event
        implements Equals, HashCode, ToString
    {

        // Either a reference to a probe or an inline probe can fill this event. Both fields may be
        // null, and neither getter substitutes a default.
        @XmlElement(name = "probe-ref")
        protected Collector.Event.ProbeRef probeRef;
        protected Collector.Event.Probe probe;
        @XmlElement(name = "data-collections")
        protected DataCollections dataCollections;
        // CollapsedStringAdapter trims and collapses whitespace before the id is registered, so "
        // ev1 " becomes "ev1", and handlers must refer to that collapsed form. As XML IDs, these
        // values must be unique within the document.
        @XmlAttribute(name = "id", required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlID
        @XmlSchemaType(name = "ID")
        protected String id;
        // Kept as raw text, such as "R". This class does not check it, and it is null when the
        // attribute is absent.
        @XmlAttribute(name = "cached-target")
        protected String cachedTarget;

        public Collector.Event.ProbeRef getProbeRef() {
            return probeRef;
        }

        public Collector.Event.Probe getProbe() {
            return probe;
        }

        public DataCollections getDataCollections() {
            return dataCollections;
        }

        public String getId() {
            return id;
        }

        public String getCachedTarget() {
            return cachedTarget;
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

        // The field order here matches the order in equals and hashCode. A new field must be added
        // to all three methods, or equal events could print, compare or hash inconsistently.
        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendField(locator, this, "probeRef", buffer, this.probeRef);
            strategy.appendField(locator, this, "probe", buffer, this.probe);
            strategy.appendField(locator, this, "dataCollections", buffer, this.dataCollections);
            strategy.appendField(locator, this, "id", buffer, this.id);
            strategy.appendField(locator, this, "cachedTarget", buffer, this.cachedTarget);
            return buffer;
        }

        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            // A null argument or one of any other type returns false before the identity shortcut
            // is tried.
            if (!(object instanceof Collector.Event)) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final Collector.Event that = ((Collector.Event) object);
            // Compares the five fields in order and stops at the first one that differs, so, for
            // example, two events that share a probe but have different ids are unequal.
            return strategy.equals(LocatorUtils.property(thisLocator, "probeRef", this.probeRef), LocatorUtils.property(thatLocator, "probeRef", that.probeRef), this.probeRef, that.probeRef)
                && strategy.equals(LocatorUtils.property(thisLocator, "probe", this.probe), LocatorUtils.property(thatLocator, "probe", that.probe), this.probe, that.probe)
                && strategy.equals(LocatorUtils.property(thisLocator, "dataCollections", this.dataCollections), LocatorUtils.property(thatLocator, "dataCollections", that.dataCollections), this.dataCollections, that.dataCollections)
                && strategy.equals(LocatorUtils.property(thisLocator, "id", this.id), LocatorUtils.property(thatLocator, "id", that.id), this.id, that.id)
                && strategy.equals(LocatorUtils.property(thisLocator, "cachedTarget", this.cachedTarget), LocatorUtils.property(thatLocator, "cachedTarget", that.cachedTarget), this.cachedTarget, that.cachedTarget);
        }

        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
            return equals(null, null, object, strategy);
        }

        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            // Seeds with 1 and folds in each field in the same order as equals, so events that are
            // equal field by field also get equal hashes.
            int currentHashCode = 1;
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "probeRef", this.probeRef), currentHashCode, this.probeRef);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "probe", this.probe), currentHashCode, this.probe);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dataCollections", this.dataCollections), currentHashCode, this.dataCollections);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "id", this.id), currentHashCode, this.id);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "cachedTarget", this.cachedTarget), currentHashCode, this.cachedTarget);
            return currentHashCode;
        }

        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
            return this.hashCode(null, strategy);
        }


        // These empty subclasses reuse the shapes of SelfOrCustomProbe.ProbeRef and
        // Rule.Event.Probe while giving these elements their own anonymous JAXB types.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class ProbeRef
            extends SelfOrCustomProbe.ProbeRef
        {

        }


        /**
         * Shaped as a rule's inline probe, so the same transformer turns it into a probe.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Probe
            extends Rule.Event.Probe
        {

        }

    }


    /**
     * reporter is "sls" or "grpc"; event-handler is "DataChainHandler" or "ProbeInfoHandler".
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "relation"
    })
    public static class Handler
    {

        // Optional. It is null when the handler has no relation element.
        protected Collector.Handler.Relation relation;
        // JAXB replaces each id in the space-separated list with the object that declared it, so
        // the entries are typed Object and callers cast them to the Event type they expect.
        @XmlAttribute(name = "events", required = true)
        @XmlIDREF
        @XmlSchemaType(name = "IDREFS")
        protected List<Object> events;
        // Kept as raw text, with no check against the reporter names the handler supports.
        @XmlAttribute(name = "reporter")
        protected String reporter;
        @XmlAttribute(name = "event-handler")
        protected String eventHandler;

        public Collector.Handler.Relation getRelation() {
            return relation;
        }

        // Created lazily and returned live, like the handler list, so this getter never returns
        // null.
        public List<Object> getEvents() {
            if (events == null) {
                events = new ArrayList<Object>();
            }
            return this.events;
        }

        public String getReporter() {
            return reporter;
        }

        public String getEventHandler() {
            return eventHandler;
        }


        /**
         * An expression over the global checkers.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Relation
            extends CheckerRelationship
        {

        }

    }

}
