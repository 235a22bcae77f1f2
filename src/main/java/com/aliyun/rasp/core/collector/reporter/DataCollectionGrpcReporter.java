/*
 * Sends each data collection to a gRPC endpoint as a Report. The collection's protobuf model is
 * packed into an Any and stamped with the agent name, the current time, the app pid and the node
 * serial. It is signed with a name-based UUID of its serialized bytes. Sending goes through
 * GrpcRaptClient, and a ReportObserver carrying the sign logs the response or error. The single
 * INSTANCE is shared by every caller.
 */
package com.aliyun.rasp.core.collector.reporter;

import com.aliyun.rapt.commons.communication.grpc.GrpcRaptClient;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rapt.commons.rpc.ResponseOuterClass;
import com.aliyun.rapt.commons.rpc.model.ReportOuterClass;
import com.aliyun.rapt.commons.rpc.report.JavaRaspCollect;
import com.aliyun.rasp.core.RaspConstants;
import com.aliyun.rasp.core.collector.data.DataCollection;
import com.aliyun.rasp.core.communication.InformationProviders;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import com.google.protobuf.Any;
import com.google.protobuf.util.Timestamps;

import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.StreamObserver;

import java.util.UUID;

public enum DataCollectionGrpcReporter implements DataCollectionReporter {
    INSTANCE;
    private static final Logger logger = SecurityLogManager.getLogger("rasp");

    @Override
    public void report(DataCollection<?> dataCollection) {
        // 需要上报的protobuf数据
        JavaRaspCollect.DataCollection dataCollectionContent = dataCollection.toModel();
        // grpc需要上报的protobuf
        ReportOuterClass.Report report = ReportOuterClass.Report.newBuilder().setSign(calSigByContent(dataCollectionContent))
                .setType(ReportOuterClass.ReportType.Data).setContext(Any.pack(dataCollectionContent))
                .setAgentName(RaspConstants.AGENT_NAME).setTimestamp(Timestamps.fromMillis(System.currentTimeMillis()))
                .setAppPid(InformationProviders.INSTANCE.getAppPid()).setNodeSn(InformationProviders.INSTANCE.getNodeSn()).build();

        // The same sign is logged by the observer, so request and response log lines can be
        // matched.
        logger.info("report DataCollection: {}", report.getSign());

        GrpcRaptClient.getInstance().sendReport(report, new ReportObserver(report.getSign()));
    }

    /**
     * UUID.nameUUIDFromBytes gives an MD5-based type-3 UUID. Identical serialized content
     * therefore always yields the same sign, so it fingerprints content rather than marking each
     * send.
     */
    private String calSigByContent(JavaRaspCollect.DataCollection dataCollectionContent) {
        return UUID.nameUUIDFromBytes(dataCollectionContent.toByteArray()).toString();
    }

    /**
     * Receives the asynchronous reply to one report, identified in the logs by its sign.
     */
    static class ReportObserver implements StreamObserver<ResponseOuterClass.Response> {
        String sign;

        public ReportObserver(String sign) {
            this.sign = sign;
        }

        @Override
        public void onNext(ResponseOuterClass.Response response) {
            // Only status 200 counts as success; any other status is logged as a warning with the
            // returned message.
            if (response.getStatus() == 200) {
                logger.info("DataCollection {} reported {}", sign, response.getMsg());
            } else {
                logger.warn("report DataCollection {} error, status: {}, msg: {}", sign, response.getStatus(), response.getMsg());
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // Both branches log at debug. UNAVAILABLE gets a short line with no stack trace, other
            // gRPC codes include the throwable, and errors that are not StatusRuntimeException
            // produce no log.
            if (throwable instanceof StatusRuntimeException) {
                StatusRuntimeException statusRuntimeException = (StatusRuntimeException) throwable;
                if (Status.UNAVAILABLE.getCode().equals(statusRuntimeException.getStatus().getCode())) {
                    logger.debug("report DataCollection {} error, daemon is unavailable", sign);
                } else {
                    logger.debug("report DataCollection {} error", sign, throwable);
                }
            }
        }

        @Override
        public void onCompleted() {

        }
    }
}
