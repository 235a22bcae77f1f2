/*
 * A StreamObserver that forwards each onNext, onError and onCompleted call to every added
 * observer, in the order they were added, so one response can answer many callers.
 */
package com.aliyun.rapt.commons.communication.grpc.tasks.v2;

import io.grpc.stub.StreamObserver;

import java.util.ArrayList;
import java.util.List;

public class CompositeObserver<T> implements StreamObserver<T> {
    public void addObserver(StreamObserver<T> observer) {
        this.observers.add(observer);
    }

    @Override
    public void onNext(T t) {
        for (StreamObserver<T> observer: this.observers) {
            observer.onNext(t);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        for (StreamObserver<T> observer: this.observers) {
            observer.onError(throwable);
        }
    }

    @Override
    public void onCompleted() {
        for (StreamObserver<T> observer: this.observers) {
            observer.onCompleted();
        }
    }

    /**
     * Not synchronized; BatchSendReportTask adds to it only while holding its own lock.
     */
    private final List<StreamObserver<T>> observers = new ArrayList<>();
}
