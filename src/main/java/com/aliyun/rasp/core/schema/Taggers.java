/*
 * JAXB binding of a Taggers element, read and written through its field, that holds a sequence of
 * tagger elements.
 */
package com.aliyun.rasp.core.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Taggers", propOrder = {
    "tagger"
})
public class Taggers
{

    protected List<Tagger> tagger;

    public List<Tagger> getTagger() {
        // The list is created lazily, so getTagger never returns null. There is no setter, so
        // callers add to the returned list itself.
        if (tagger == null) {
            tagger = new ArrayList<Tagger>();
        }
        return this.tagger;
    }

}
