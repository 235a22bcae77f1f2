/*
 * Binds the meta element: id and comment attributes plus an optional policies block, which holds
 * combine-policy entries with id, enabled and mode attributes. Plain getters return fields as
 * bound, so an absent attribute or a missing policies element reads as null. Only the
 * combine-policy list is created on demand and is never null.
 */
package com.aliyun.rasp.core.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Descriptive data about the policy, reported to the server as the policy meta.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Meta", propOrder = {
    "policies"
})
public class Meta
{

    // Unlike the list inside it, this is not created on demand, so
    // getPolicies().getCombinePolicy() throws a NullPointerException when the XML has no policies
    // element.
    protected Meta.Policies policies;
    @XmlAttribute(name = "id")
    protected String id;
    @XmlAttribute(name = "comment")
    protected String comment;

    public Meta.Policies getPolicies() {
        return policies;
    }

    public String getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "combinePolicy"
    })
    public static class Policies
    {

        @XmlElement(name = "combine-policy")
        protected List<Meta.Policies.CombinePolicy> combinePolicy;

        public List<Meta.Policies.CombinePolicy> getCombinePolicy() {
            if (combinePolicy == null) {
                combinePolicy = new ArrayList<Meta.Policies.CombinePolicy>();
            }
            return this.combinePolicy;
        }


        /**
         * An absent enabled attribute reads as null.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class CombinePolicy
        {

            @XmlAttribute(name = "id")
            protected String id;
            @XmlAttribute(name = "enabled")
            protected Boolean enabled;
            @XmlAttribute(name = "mode")
            protected String mode;

            public String getId() {
                return id;
            }

            /**
             * Returns the wrapper rather than a boolean, so each caller decides how a missing
             * attribute counts.
             */
            public Boolean isEnabled() {
                return enabled;
            }

            public String getMode() {
                return mode;
            }

        }

    }

}
