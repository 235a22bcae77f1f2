/*
 * Wraps the collector children of a collectors element. getCollector creates the list lazily,
 * never returns null and returns the live list, not a copy.
 */
package com.aliyun.rasp.core.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Collectors", propOrder = {
    "collector"
})
public class Collectors
{

    protected List<Collector> collector;

    public List<Collector> getCollector() {
        if (collector == null) {
            collector = new ArrayList<Collector>();
        }
        return this.collector;
    }

}
