/*
 * Collects reports together with their callers' response observers, and on each run sends
 * everything collected as one batch. The single batch response is fanned out to every waiting
 * caller through a CompositeObserver. run swaps in a fresh list and composite, so reports added
 * afterwards go into the next batch. sendReportLater and the swap in run share the lock.
 */
package com.aliyun.rapt.commons.communication.grpc.tasks.v2;

import com.aliyun.rapt.commons.communication.grpc.proxy.GrpcRaptServerProxy;
import com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response;
import com.aliyun.rapt.commons.rpc.comm.daemon.DaemonAgentReportOuterClass.DaemonAgentReport;
import com.aliyun.rapt.commons.rpc.model.ReportOuterClass.Report;
import com.google.protobuf.util.Timestamps;

import io.grpc.stub.StreamObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class BatchSendReportTask implements Runnable {
    /**
     * Replaced together with observer on each run; each accepted report adds one entry to both.
     */
    private List<Report> reports = new ArrayList<>();
    private static final int MAX_REPORT_SIZE = 1000;
    private final GrpcRaptServerProxy proxy;
    private CompositeObserver<Response> observer = new CompositeObserver<>();
    /**
     * Fair lock, so waiting callers of sendReportLater acquire it in arrival order.
     */
    private final ReentrantLock lock = new ReentrantLock(true);

    public BatchSendReportTask(GrpcRaptServerProxy proxy) {
        this.proxy = proxy;
    }

    public void sendReportLater(Report report, StreamObserver<Response> observer) {
        lock.lock();
        try {
            // At most 1000 reports wait at once; any more are turned away at once with status 501
            // instead of being queued, and their call is completed.
            if (this.reports.size() < MAX_REPORT_SIZE) {
                this.reports.add(report);
                this.observer.addObserver(observer);
            } else {
                observer.onNext(Response.newBuilder().setStatus(501).setMsg("reach report frequencies").build());
                observer.onCompleted();
            }
        } finally {
            lock.unlock();
        }
    }


    @Override
    public void run() {
        if (proxy.isShutDown()) {
            return;
        }

        // The current batch is taken and replaced, so the send below works on its own list and
        // composite outside the lock.
        List<Report> currentReports = this.reports;
        CompositeObserver<Response> currentObservers = this.observer;
        lock.lock();
        reports = new ArrayList<>();
        observer = new CompositeObserver<>();
        lock.unlock();

        // With nothing collected, no call is made; the discarded composite is then empty, so no
        // caller goes unanswered.
        if (!currentReports.isEmpty()) {
            // The batch is sent with an empty sign and the current time in milliseconds.
            proxy.batchSendReport(DaemonAgentReport.newBuilder()
                .addAllReports(currentReports)
                .setSign("")
                .setTimestamp(Timestamps.fromMillis(System.currentTimeMillis()))
                .build(), currentObservers);
        }
    }
}
