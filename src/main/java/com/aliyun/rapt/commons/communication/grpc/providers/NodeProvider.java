/*
 * Builds the protobuf Node message that identifies this host by serial number, LAN IP and
 * hostname. Each of the three values is computed through a static StatefulValue wrapper around a
 * Callable, so every provider instance shares the same wrappers and their state. The serial number
 * is either ip@@@hostname, when the security config asks for private cloud ids, or the result of
 * getSN, which tries a chain of sources and falls back to a NOSN-prefixed value when none of them
 * gives a real serial. The config is reloaded on each provide call.
 */
package com.aliyun.rapt.commons.communication.grpc.providers;

import com.aliyun.rapt.commons.com.google.common.base.Joiner;
import com.aliyun.rapt.commons.communication.grpc.config.CommunicationConfig;
import com.aliyun.rapt.commons.communication.grpc.config.ConfigLoader;
import com.aliyun.rapt.commons.communication.grpc.utils.MetadataUtils;
import com.aliyun.rapt.commons.rpc.model.NodeOuterClass;
import com.aliyun.rapt.commons.utils.FileUtils;
import com.aliyun.rapt.commons.utils.StatefulValue;
import com.aliyun.rapt.commons.utils.exception.FailedProvideException;
import com.aliyun.rapt.commons.utils.provider.Provider;
import com.aliyun.security.com.google.gson.Gson;
import com.aliyun.security.com.google.gson.JsonObject;
import com.aliyun.security.shade.org.apache.logging.log4j.core.util.NetUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.UUID;
import java.util.concurrent.Callable;

public class NodeProvider implements Provider<NodeOuterClass.Node> {

    private static final Provider<InetAddress> localHostLANAddressProvider = new LocalHostLANAddressProvider();
    // 机器SN号
    private static final String MACHINE_SN_FILEPATH = "/usr/sbin/staragent_sn";
    // 虚机SN号
    private static final String MACHINE_PRODUCT_UUID_FILEPATH = "/sys/devices/virtual/dmi/id/product_uuid";
    /**
     * This JSON file's top-level sn field, when present, is read by getSNFromHostInfo.
     */
    private static final String MACHINE_HOST_CMDB_DATA_FILEPATH = "/home/staragent/plugins/sap.src/sap.cur/local_data/host_cmdb.data";

    /**
     * Created lazily by getRandomUUID and then reused, so repeated fallbacks in one JVM give the
     * same NOSN suffix.
     */
    private static UUID randomUUID;

    /**
     * Results that start with NOSN, which getSN returns only for its fallbacks, fail the checker;
     * 3 is passed as the maximum false count.
     */
    private static final StatefulValue<String> sn = new StatefulValue<String>()
            .evaluate(new Callable<String>() {
                @Override
                public String call() {
                    return getSN();
                }
            })
            .withResultChecker(new StatefulValue.ConditionFunction<String>() {
                @Override
                public boolean apply(String result) {
                    return !result.startsWith("NOSN");
                }
            })
            .withMaxFalseTimes(3);

    /**
     * No result checker is set here; getSN uses this value only when the config enables metadata
     * lookup, and it treats a null result as absent.
     */
    private static final StatefulValue<String> snFromMetaData = new StatefulValue<String>()
            .evaluate(new Callable<String>() {
                @Override
                public String call() {
                    return MetadataUtils.getInstanceID();
                }
            })
            .withMaxFalseTimes(1);

    private static final StatefulValue<String> ip = new StatefulValue<String>()
            .evaluate(new Callable<String>() {
                @Override
                public String call() throws FailedProvideException {
                    return getIp();
                }
            })
            .withMaxFalseTimes(3);

    private static final StatefulValue<String> hostname = new StatefulValue<String>()
            .evaluate(new Callable<String>() {
                @Override
                public String call() {
                    return getHostName();
                }
            }).withMaxFalseTimes(3);


    @Override
    public NodeOuterClass.Node provide() throws FailedProvideException {
        CommunicationConfig config = ConfigLoader.loadSecurityConfig();
        return NodeOuterClass.Node.newBuilder().
                setSn(
                        config.isUsePrivateCloudSn() ? getPrivateCloudSn() : sn.get()
                )
                .setIp(ip.get())
                .setHostName(hostname.get())
                .build();
    }

    /**
     * Joins the IP and hostname with @@@, as in <ip>@@@<hostname>, and reuses the same wrappers
     * that fill the ip and hostName fields.
     */
    private static String getPrivateCloudSn() {
        return ip.get() + "@@@" + hostname.get();
    }

    private static String getSN() {
        // Sources are tried in this order: the SN file, the CMDB JSON, cloud metadata if enabled,
        // the DMI product UUID, and then the MAC address.
        try {
            File snFile;
            // 物理机先读取机器SN号
            snFile = new File(MACHINE_SN_FILEPATH);
            if (snFile.exists() && snFile.canRead()) {
                return FileUtils.readFileToString(snFile);
            }

            String sn = getSNFromHostInfo();
            if (sn != null) {
                return sn;
            }

            // 虚拟机读取SN号
            CommunicationConfig config = ConfigLoader.loadSecurityConfig();
            // 当读取SN号失败时，尝试从meta data中获取SN号
            if (config.isGetSnFromMetadata()) {
                sn = snFromMetaData.get();
                if (sn != null) {
                    return sn;
                }
            }
            snFile = new File(MACHINE_PRODUCT_UUID_FILEPATH);
            if (snFile.exists() && snFile.canRead()) {
                return FileUtils.readFileToString(snFile);
            }
            // If no interface holds the LAN address, ni is null, and the resulting exception lands
            // in the catch below, which gives NOSN plus the random UUID.
            NetworkInterface ni = NetworkInterface.getByInetAddress(localHostLANAddressProvider.provide());
            byte[] hardwareAddress = ni.getHardwareAddress();
            if (hardwareAddress == null) {
                return "NOSN" + getRandomUUID();
            }
            // Each byte becomes two uppercase hex digits, with negative bytes formatted as
            // unsigned; for example, {0x0A, -1} gives NOSN0A-FF, a value that stays the same
            // across restarts, unlike the UUID fallback.
            String[] hexadecimal = new String[hardwareAddress.length];
            for (int i = 0; i < hardwareAddress.length; i++) {
                hexadecimal[i] = String.format("%02X", hardwareAddress[i]);
            }
            return "NOSN" + Joiner.on("-").join(hexadecimal);
        } catch (Exception e) {
            e.printStackTrace();
            return "NOSN" + getRandomUUID();
        }
    }

    private static String getIp() throws FailedProvideException {
        return localHostLANAddressProvider.provide().getHostAddress();
    }

    private static String getHostName() {
        return NetUtils.getLocalHostname();
    }

    private static String getSNFromHostInfo() {
        try {
            File hostInfoFile = new File(MACHINE_HOST_CMDB_DATA_FILEPATH);
            // Returns null, so getSN moves on to the next source, when the file is missing or
            // unreadable, lacks an sn key, or fails to read or parse.
            if (!hostInfoFile.exists() || !hostInfoFile.canRead()) {
                return null;
            }
            String content = FileUtils.readFileToString(hostInfoFile);
            Gson gson = new Gson();
            JsonObject hostInfoMap = gson.fromJson(content, JsonObject.class);
            if (!hostInfoMap.has("sn")) {
                return null;
            }
            return hostInfoMap.get("sn").getAsString();
        } catch (Exception e) {
            return null;
        }
    }

    private static UUID getRandomUUID() {
        if (randomUUID == null) {
            randomUUID = UUID.randomUUID();
        }
        return randomUUID;
    }

}
