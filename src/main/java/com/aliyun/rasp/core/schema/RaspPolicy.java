/*
 * Binds the rasp-policy root element: a required version attribute followed, in fixed order, by
 * meta, properties, an optional global section, parameter mappings, probes, taggers, rules and
 * collectors. The getters return the bound fields without defaults or lazy creation, so any
 * section absent from the XML reads as null.
 */
package com.aliyun.rasp.core.schema;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The root of a RASP policy document. Readers rely on version, meta and properties being present.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "meta",
    "properties",
    "global",
    "paramMappings",
    "probes",
    "taggers",
    "rules",
    "collectors"
})
@XmlRootElement(name = "rasp-policy")
public class RaspPolicy
{

    // required=true on meta and properties only shapes the schema. Without schema validation a
    // missing element still leaves the field null.
    @XmlElement(required = true)
    protected Meta meta;
    @XmlElement(required = true)
    protected RaspPolicy.Properties properties;
    protected Global global;
    @XmlElement(name = "param-mappings")
    protected List<ParamMappings> paramMappings;
    protected Probes probes;
    protected Taggers taggers;
    protected Rules rules;
    protected Collectors collectors;
    @XmlAttribute(name = "version", required = true)
    protected String version;

    public Meta getMeta() {
        return meta;
    }

    public RaspPolicy.Properties getProperties() {
        return properties;
    }

    public Global getGlobal() {
        return global;
    }

    public Taggers getTaggers() {
        return taggers;
    }

    public Rules getRules() {
        return rules;
    }

    public Collectors getCollectors() {
        return collectors;
    }

    public String getVersion() {
        return version;
    }


    /**
     * Policy-wide switches. A global action overwrite, when set, replaces the action of every rule
     * handler.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "globalActionOverwrite"
    })
    public static class Properties
    {

        // Typed as the abstract action, so the XML picks the concrete class with xsi:type, the
        // same way a rule handler's action element does.
        @XmlElement(name = "global-action-overwrite")
        protected HandlerAction globalActionOverwrite;
        // A wrapper type, so an absent attribute stays null rather than false.
        @XmlAttribute(name = "global-inner-probe-disable")
        protected Boolean globalInnerProbeDisable;

        public HandlerAction getGlobalActionOverwrite() {
            return globalActionOverwrite;
        }

        // Returns the wrapper unchanged, so callers see null when the attribute is omitted and
        // must decide what that means.
        public Boolean isGlobalInnerProbeDisable() {
            return globalInnerProbeDisable;
        }

    }

}
