// Stand-in for the maker's DNS-over-HTTPS resolver (com.dalveren.httpdns, no registry serves it): it hands on to
// OkHttp's DnsOverHttps (okhttp-dnsoverhttps) at the DoH server of the setting "httpdns.doh.url"; without the setting,
// or when the DoH lookup fails, the system's resolver answers.
package com.dalveren.httpdns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.dnsoverhttps.DnsOverHttps;

public class DoHDns implements Dns {
    public static final String SERVER_SETTING = "httpdns.doh.url";

    private final Dns doh;

    public DoHDns() {
        String server = System.getProperty(SERVER_SETTING);
        HttpUrl url = server == null ? null : HttpUrl.parse(server);
        doh = url == null ? null : new DnsOverHttps.Builder().client(new OkHttpClient()).url(url).build();
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (doh != null) {
            try {
                return doh.lookup(hostname);
            } catch (UnknownHostException ignore) {
            }
        }
        return Dns.SYSTEM.lookup(hostname);
    }
}
