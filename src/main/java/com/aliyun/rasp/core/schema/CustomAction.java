package com.aliyun.rasp.core.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * No action handler is registered for it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomAction")
public class CustomAction
    extends HandlerAction
{

}
