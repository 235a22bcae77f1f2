/*
 * Holds the read, write and delete lists, bound by JAXB from XML elements in that order. Each
 * getter returns its field unchanged, so a list absent from the XML reads as null.
 */
package com.aliyun.rasp.core.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Allowed and disallowed paths for reading, writing and deleting files.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "File", propOrder = {
    "read",
    "write",
    "delete"
})
public class File
{

    protected AllowDenyList read;
    protected AllowDenyList write;
    protected AllowDenyList delete;

    public AllowDenyList getRead() {
        return read;
    }

    public AllowDenyList getWrite() {
        return write;
    }

    public AllowDenyList getDelete() {
        return delete;
    }

}
