package com.aliyun.rasp.core.probe.helper.ramauth;

import java.util.List;

/**
 * View of a RAM auth request list whose entries come back as an untyped list.
 */
public interface IRamAuthRequestList {
    List<Object> getRamAuthRequestList();
}
