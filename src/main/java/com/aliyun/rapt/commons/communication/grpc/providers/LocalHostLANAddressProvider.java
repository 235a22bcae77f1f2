package com.aliyun.rapt.commons.communication.grpc.providers;

import com.aliyun.rapt.commons.utils.exception.FailedProvideException;
import com.aliyun.rapt.commons.utils.provider.Provider;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The address of this host on its LAN: a site-local address (10/8, 172.16/12, 192.168/16) of an
 * interface that is up, else any other address of such an interface that is neither loopback nor
 * link-local (IPv4 first), else the address the host name resolves to.
 */
public class LocalHostLANAddressProvider implements Provider<InetAddress> {

    @Override
    public InetAddress provide() throws FailedProvideException {
        try {
            InetAddress candidate = null;
            // If getNetworkInterfaces returns null, Collections.list throws NullPointerException,
            // which ends up wrapped below instead of reaching the getLocalHost fallback.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.isLoopback() || !ni.isUp() || ni.isVirtual()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress() || address.isLinkLocalAddress()) {
                        continue;
                    }
                    // The first site-local address wins, in the order the interfaces and addresses
                    // are enumerated, IPv4 or IPv6 alike.
                    if (address.isSiteLocalAddress()) {
                        return address;
                    }
                    // Among the other addresses the first IPv4 wins. An IPv6 address is kept only
                    // until an IPv4 one turns up.
                    if (candidate == null || address instanceof Inet4Address && !(candidate instanceof Inet4Address)) {
                        candidate = address;
                    }
                }
            }
            // getLocalHost resolves the host name and may give a loopback address.
            return candidate != null ? candidate : InetAddress.getLocalHost();
        } catch (Exception e) {
            throw new FailedProvideException("Cannot determine the LAN address of this host", e);
        }
    }
}
