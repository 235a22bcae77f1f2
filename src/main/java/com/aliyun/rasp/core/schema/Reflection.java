package com.aliyun.rasp.core.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Allowed and disallowed non-public members, written as "a.B.m(int)", "a.B(int)" or "a.B.f".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Reflection")
public class Reflection
    extends AllowDenyList
{

}
