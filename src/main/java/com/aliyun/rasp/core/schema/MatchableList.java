/*
 * Binds an ordered list of matcher elements, each an anonymous-typed subclass of Matchable with no
 * added fields. The getter creates the list on first call and returns the live list, so callers
 * add entries to it directly.
 */
package com.aliyun.rasp.core.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MatchableList", propOrder = {
    "matcher"
})
public class MatchableList
{

    protected List<MatchableList.Matcher> matcher;

    public List<MatchableList.Matcher> getMatcher() {
        if (matcher == null) {
            matcher = new ArrayList<MatchableList.Matcher>();
        }
        return this.matcher;
    }


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Matcher
        extends Matchable
    {

    }

}
