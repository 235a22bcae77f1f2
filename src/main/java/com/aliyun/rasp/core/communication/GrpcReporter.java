/*
 * Sends one attack warning to the daemon as a report over the shared GrpcRaptClient. report wraps
 * the converted AttackWarning in a protobuf Any together with the node serial, pid and agent name.
 * It also tags the report with a random UUID sign, which appears in every log line for that
 * report, from sending through the ReportObserver callbacks. Outcomes are only logged, never acted
 * on.
 */
package com.aliyun.rasp.core.communication;

import com.aliyun.rapt.commons.communication.grpc.GrpcRaptClient;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rapt.commons.rpc.ResponseOuterClass;
import com.aliyun.rapt.commons.rpc.model.ReportOuterClass;
import com.aliyun.rasp.core.RaspConstants;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import com.google.protobuf.Any;
import com.google.protobuf.util.Timestamps;

import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.StreamObserver;

import java.util.Date;
import java.util.UUID;

public enum GrpcReporter {
    INSTANCE;

    private static final Logger logger = SecurityLogManager.getLogger(GrpcReporter.class);

    public void report(RaspWarningInfo info) {
        // A new UUID is drawn per call, so two reports of the same warning carry different signs.
        ReportOuterClass.Report report = ReportOuterClass.Report.newBuilder()
                .setSign(UUID.randomUUID().toString())
                .setType(ReportOuterClass.ReportType.AttackWarning)
                .setAgentName(RaspConstants.AGENT_NAME)
                .setNodeSn(InformationProviders.INSTANCE.getNodeSn())
                .setAppPid(InformationProviders.INSTANCE.getAppPid())
                .setTimestamp(Timestamps.fromDate(new Date()))
                .setContext(Any.pack(AttackWarningGenerator.toGrpcAttackWarning(info)))
                .build();
        logger.info("reporting attackWarning: {}", report.getSign());
        GrpcRaptClient.getInstance().sendReport(report, new ReportObserver(report.getSign()));
    }

    /**
     * Keeps the sign so that each response or error can be matched to its report in the logs.
     */
    static class ReportObserver implements StreamObserver<ResponseOuterClass.Response> {
        String sign;

        public ReportObserver(String sign) {
            this.sign = sign;
        }

        @Override
        public void onNext(ResponseOuterClass.Response response) {
            // Status 200 in the response body counts as success. Any other value is logged as a
            // warning along with the message.
            if (response.getStatus() == 200) {
                logger.info("attackWarning {} reported {}", sign, response.getMsg());
            } else {
                logger.warn("report attackWarning {} error, status: {}, msg: {}",
                        sign, response.getStatus(), response.getMsg());
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // An UNAVAILABLE daemon is logged at info level. Other gRPC status failures are logged
            // at error level with the stack. Throwables of other types are not logged at all.
            if (throwable instanceof StatusRuntimeException) {
                StatusRuntimeException e = (StatusRuntimeException) throwable;
                if (Status.UNAVAILABLE.getCode().equals(e.getStatus().getCode())) {
                    logger.info("daemon is unavailable, log attackWarning {} as fallback.", sign);
                } else {
                    logger.error("report attackWarning {} error", sign, throwable);
                }
            }
        }

        @Override
        public void onCompleted() {

        }
    }
}
