package com.aliyun.rasp.core.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The same allow/deny sections as a sandbox policy, configuring the policy's own command, file,
 * socket and reflection checkers, plus the global checkers every handler can name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Global", propOrder = {
    "globalChecker"
})
public class Global
    extends SandboxPolicy
{

    @XmlElement(name = "global-checker")
    protected List<GlobalChecker> globalChecker;

    // When no global-checker elements are present, this returns a new empty list and stores it.
    // Later additions through the returned list therefore persist.
    public List<GlobalChecker> getGlobalChecker() {
        if (globalChecker == null) {
            globalChecker = new ArrayList<GlobalChecker>();
        }
        return this.globalChecker;
    }

}
