/*
 * View of a batch auth context that returns its entries as an untyped list.
 */
package com.aliyun.rasp.core.probe.helper.ramauth;

import java.util.List;

public interface IBatchAuthContext {
    List<Object> getBatchRamAuthContext();
}
