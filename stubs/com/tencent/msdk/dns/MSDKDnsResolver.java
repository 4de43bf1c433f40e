/* Stand-in for Tencent HttpDNS's resolver MSDKDnsResolver,
   which no registry serves. There is no HttpDNS server to ask here, so getAddrByName(host) resolves the host with
   the platform resolver (java.net.InetAddress) and answers in the SDK's "ipv4;ipv6" format, or null
   when the host has no IPv4 address or the resolver has not been initialised. */
package com.tencent.msdk.dns;

import android.content.Context;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class MSDKDnsResolver {

    private static MSDKDnsResolver instance;

    private Context context;
    private String openId;

    private MSDKDnsResolver() {
    }

    public static synchronized MSDKDnsResolver getInstance() {
        if (instance == null) {
            instance = new MSDKDnsResolver();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public synchronized void WGSetDnsOpenId(String openId) {
        this.openId = openId;
    }

    /** "ipv4;ipv6" ("0" for a missing IPv6 part), or null on failure. */
    public String getAddrByName(String host) {
        synchronized (this) {
            if (context == null) {
                return null;
            }
        }
        if (host == null || host.isEmpty()) {
            return null;
        }
        InetAddress[] addresses;
        try {
            addresses = InetAddress.getAllByName(host);
        } catch (UnknownHostException e) {
            return null;
        }
        String ipv4 = null;
        String ipv6 = null;
        for (InetAddress address : addresses) {
            if (ipv4 == null && address instanceof Inet4Address) {
                ipv4 = address.getHostAddress();
            } else if (ipv6 == null && address instanceof Inet6Address) {
                ipv6 = address.getHostAddress();
            }
        }
        if (ipv4 == null) {
            return null;
        }
        return ipv4 + ";" + (ipv6 != null ? ipv6 : "0");
    }
}
