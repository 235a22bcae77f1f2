package com.aliyun.rasp.core.schema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * The phases of a probed call a listener fires on: before the call, after it returns, or after it
 * throws.
 */
@XmlType(name = "ProbeType")
@XmlEnum
public enum ProbeType {

    /**
     * Policy documents must use these lower-case XML values, not the constant names. For example,
     * "throw" maps to THROW.
     */
    @XmlEnumValue("before")
    BEFORE,
    @XmlEnumValue("after")
    AFTER,
    @XmlEnumValue("throw")
    THROW;

}
