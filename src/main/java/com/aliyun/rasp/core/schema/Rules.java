/*
 * JAXB binding for a Rules element that holds an ordered list of Rule entries.
 */
package com.aliyun.rasp.core.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Rules", propOrder = {
    "rule"
})
public class Rules
{

    protected List<Rule> rule;

    // Creates the list on first call and returns the live list, so callers add rules by changing
    // it; there is no setter.
    public List<Rule> getRule() {
        if (rule == null) {
            rule = new ArrayList<Rule>();
        }
        return this.rule;
    }

}
