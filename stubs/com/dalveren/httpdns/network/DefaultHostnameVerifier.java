// Stand-in for the maker's host name check of its DNS-resolved connections (com.dalveren.httpdns, no registry serves
// it): the certificate must name the requested host, as OkHttp checks it.
package com.dalveren.httpdns.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.internal.tls.OkHostnameVerifier;

public class DefaultHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return OkHostnameVerifier.INSTANCE.verify(hostname, session);
    }
}
