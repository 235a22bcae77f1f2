/*
 * Builds and caches the trace id for one trace. An outer id, when set, is returned as is;
 * otherwise a local id is generated on first request and kept until rotate clears it. The local id
 * joins a version digit, a prefix computed once from host IP and process id, the current time in
 * hex and a counter value in hex, the last two passed through StringUtils.formatLength with widths
 * 11 and 4.
 */
package com.aliyun.rasp.core.context.trace;

import com.aliyun.rasp.core.communication.InformationProviders;
import com.aliyun.rasp.core.util.StringUtils;
import com.aliyun.rasp.core.util.concurrent.BoundedAtomic;

/**
 * 使用以下格式的十六进制字符串作为traceId：
 *
 * | 1位版本 | 8位IP | 4位PID | 11位时间戳 | 4位计数器 |
 */
public class TraceId {

    private String outerTraceId;

    private static final String PREFIX = convertToHex(InformationProviders.INSTANCE.getIp(), InformationProviders.INSTANCE.getAppPid());

    private static final BoundedAtomic COUNTER = new BoundedAtomic(0, 65535);

    private static final String DEFAULT_VERSION = "0";

    private String onetimeId;

    public String getCurrentTraceId() {
        // The outer id wins even after rotate, which only resets the local id.
        if (outerTraceId != null) {
            return outerTraceId;
        }

        if (onetimeId == null) {
            onetimeId = newTraceId();
        }
        return onetimeId;
    }

    private static String newTraceId() {
        StringBuilder stringBuilder = new StringBuilder()
                .append(DEFAULT_VERSION)
                .append(PREFIX)
                .append(StringUtils.formatLength(Long.toHexString(System.currentTimeMillis()), 11))
                .append(StringUtils.formatLength(Integer.toHexString(COUNTER.get()), 4));

        return stringBuilder.toString();
    }

    public void rotate() {
        onetimeId = null;
    }

    private static String convertToHex(String ipAddress, int pid) {
        String[] octets = ipAddress.split("\\.");
        StringBuilder hexBuilder = new StringBuilder();

        for (String octet : octets) {
            int decimalValue = Integer.parseInt(octet);
            String hexValue = String.format("%02X", decimalValue);
            hexBuilder.append(hexValue);
        }

        // 将 PID 转换为两字节的十六进制
        hexBuilder.append(String.format("%04X", pid));

        return hexBuilder.toString().toLowerCase();
    }

    public void setOuterTraceId(String outerTraceId) {
        this.outerTraceId = outerTraceId;
    }

}
