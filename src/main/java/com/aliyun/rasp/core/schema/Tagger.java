/*
 * Binds a tagger: its enabled flag, three whitespace-separated lists of tag names, and a list of
 * events, each holding a probe reference or an inline probe plus a required id. Tagger and Event
 * print, compare and hash through jaxb2-commons strategies, and the no-argument forms use the
 * default instances and null locators. The list fields are created on first use by their getters,
 * and the printing and comparison methods read them through those getters, so an absent list acts
 * like an empty one. Handler has no members.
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

/**
 * Tags the thread while one of its probed calls runs. Its events must refer to declared probes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Tagger", propOrder = {
    "event"
})
public class Tagger
    implements Equals, HashCode, ToString
{

    // One entry per event element, in document order. It stays null until getEvent, printing or a
    // comparison creates it.
    protected List<Tagger.Event> event;
    // Nullable so an absent attribute can be told apart from false; isEnabled maps absence to
    // true.
    @XmlAttribute(name = "enabled")
    protected Boolean enabled;
    // XmlList maps the attribute text to a list by splitting on whitespace, so tags="a b" yields
    // the two entries a and b.
    @XmlAttribute(name = "tags")
    @XmlList
    protected List<String> tags;
    // Same whitespace-split form as tags; entries are kept as written, duplicates included, since
    // nothing removes them.
    @XmlAttribute(name = "untags")
    @XmlList
    protected List<String> untags;
    @XmlAttribute(name = "thread-tag")
    @XmlList
    protected List<String> threadTag;

    // Returns the live list and creates it on first call; callers add events by changing it.
    public List<Tagger.Event> getEvent() {
        if (event == null) {
            event = new ArrayList<Tagger.Event>();
        }
        return this.event;
    }

    // Example: an absent enabled gives true and enabled="false" gives false. Equality reads the
    // raw field, so a tagger with no enabled attribute and one with enabled="true" both report
    // true here, yet they are not equal.
    public boolean isEnabled() {
        if (enabled == null) {
            return true;
        } else {
            return enabled;
        }
    }

    // Creates the list on first call and returns the live list; the tag lists have no setters, so
    // all changes go through these getters.
    public List<String> getTags() {
        if (tags == null) {
            tags = new ArrayList<String>();
        }
        return this.tags;
    }

    public List<String> getUntags() {
        if (untags == null) {
            untags = new ArrayList<String>();
        }
        return this.untags;
    }

    public List<String> getThreadTag() {
        if (threadTag == null) {
            threadTag = new ArrayList<String>();
        }
        return this.threadTag;
    }

    // Printing calls the list getters, so it also creates any missing list as a side effect.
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

    // Prints event, enabled, tags, untags and threadTag in that order; enabled is the raw field,
    // so an absent flag prints as null, not true.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendField(locator, this, "event", buffer, this.getEvent());
        strategy.appendField(locator, this, "enabled", buffer, this.enabled);
        strategy.appendField(locator, this, "tags", buffer, this.getTags());
        strategy.appendField(locator, this, "untags", buffer, this.getUntags());
        strategy.appendField(locator, this, "threadTag", buffer, this.getThreadTag());
        return buffer;
    }

    // Null or another class gives false before the identity shortcut. Otherwise event, enabled,
    // tags, untags and threadTag must all match, in that order, under the strategy. The lists are
    // compared through their getters, element by element, so the order within each list counts and
    // a missing attribute equals an empty one.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if (!(object instanceof Tagger)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final Tagger that = ((Tagger) object);
        return strategy.equals(LocatorUtils.property(thisLocator, "event", this.getEvent()), LocatorUtils.property(thatLocator, "event", that.getEvent()), this.getEvent(), that.getEvent())
            && strategy.equals(LocatorUtils.property(thisLocator, "enabled", this.enabled), LocatorUtils.property(thatLocator, "enabled", that.enabled), this.enabled, that.enabled)
            && strategy.equals(LocatorUtils.property(thisLocator, "tags", this.getTags()), LocatorUtils.property(thatLocator, "tags", that.getTags()), this.getTags(), that.getTags())
            && strategy.equals(LocatorUtils.property(thisLocator, "untags", this.getUntags()), LocatorUtils.property(thatLocator, "untags", that.getUntags()), this.getUntags(), that.getUntags())
            && strategy.equals(LocatorUtils.property(thisLocator, "threadTag", this.getThreadTag()), LocatorUtils.property(thatLocator, "threadTag", that.getThreadTag()), this.getThreadTag(), that.getThreadTag());
    }

    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
        return equals(null, null, object, strategy);
    }

    // Folds the same five properties that equals compares into a seed of 1, so equal taggers hash
    // alike. Any property added to or removed from equals needs the same change here.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "event", this.getEvent()), currentHashCode, this.getEvent());
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "enabled", this.enabled), currentHashCode, this.enabled);
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "tags", this.getTags()), currentHashCode, this.getTags());
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "untags", this.getUntags()), currentHashCode, this.getUntags());
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "threadTag", this.getThreadTag()), currentHashCode, this.getThreadTag());
        return currentHashCode;
    }

    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }


    // An event element holds a probe-ref child, an inline probe child in that schema order, and a
    // required id. Either child may read as null; neither getter substitutes a value.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "probeRef",
        "probe"
    })
    public static class Event
        implements Equals, HashCode, ToString
    {

        // Bound from the probe-ref element; its ref attribute resolves to a declared probe through
        // the IDREF it inherits from SelfOrCustomProbe.ProbeRef.
        @XmlElement(name = "probe-ref")
        protected Tagger.Event.ProbeRef probeRef;
        protected Tagger.Event.Probe probe;
        // XmlID makes this value a target for IDREF attributes elsewhere in the document, so it
        // must be unique among the document's XML IDs. CollapsedStringAdapter trims the text and
        // collapses inner runs of whitespace to single spaces before it is stored.
        @XmlAttribute(name = "id", required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlID
        @XmlSchemaType(name = "ID")
        protected String id;

        public Tagger.Event.ProbeRef getProbeRef() {
            return probeRef;
        }

        public Tagger.Event.Probe getProbe() {
            return probe;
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

        // Prints probeRef, probe and id in that order, the same properties that equals and
        // hashCode use.
        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendField(locator, this, "probeRef", buffer, this.probeRef);
            strategy.appendField(locator, this, "probe", buffer, this.probe);
            strategy.appendField(locator, this, "id", buffer, this.id);
            return buffer;
        }

        // Checks the type, then identity, then probeRef, probe and id under the strategy; a nested
        // ProbeRef compares by its resolved ref object.
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if (!(object instanceof Tagger.Event)) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final Tagger.Event that = ((Tagger.Event) object);
            return strategy.equals(LocatorUtils.property(thisLocator, "probeRef", this.probeRef), LocatorUtils.property(thatLocator, "probeRef", that.probeRef), this.probeRef, that.probeRef)
                && strategy.equals(LocatorUtils.property(thisLocator, "probe", this.probe), LocatorUtils.property(thatLocator, "probe", that.probe), this.probe, that.probe)
                && strategy.equals(LocatorUtils.property(thisLocator, "id", this.id), LocatorUtils.property(thatLocator, "id", that.id), this.id, that.id);
        }

        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
            return equals(null, null, object, strategy);
        }

        // Seeds with 1 and folds in probeRef, probe and id, matching equals, so equal events hash
        // alike.
        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "probeRef", this.probeRef), currentHashCode, this.probeRef);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "probe", this.probe), currentHashCode, this.probe);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "id", this.id), currentHashCode, this.id);
            return currentHashCode;
        }

        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
            return this.hashCode(null, strategy);
        }


        // Adds nothing to SelfOrCustomProbe.ProbeRef; it gives the probe-ref element a local type
        // and inherits the ref IDREF with its equals, hashCode and toString.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class ProbeRef
            extends SelfOrCustomProbe.ProbeRef
        {

        }


        // Inline probe signature that takes all of its content from Probes.Probe.Method, in the
        // same way SelfOrCustomProbe.Probe does.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Probe
            extends Probes.Probe.Method
        {

        }

    }


    /**
     * A tagger tags through its events alone; rules run tag actions.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Handler
    {

    }

}
