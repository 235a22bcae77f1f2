package com.aliyun.rasp.core.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Allowed and disallowed command lines.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Command")
public class Command
    extends AllowDenyList
{

}
