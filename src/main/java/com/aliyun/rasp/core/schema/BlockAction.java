package com.aliyun.rasp.core.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Reports the call and stops it with a SecurityException.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BlockAction")
public class BlockAction
    extends HandlerAction
{

}
