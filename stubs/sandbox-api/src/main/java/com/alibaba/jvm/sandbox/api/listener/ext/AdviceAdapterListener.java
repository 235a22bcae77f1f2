/*
 * Stand-in for the host engine's API: the form in which an AdviceListener is added to a stateful watcher.
 */
package com.alibaba.jvm.sandbox.api.listener.ext;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public class AdviceAdapterListener {
    private final AdviceListener adviceListener;
}
