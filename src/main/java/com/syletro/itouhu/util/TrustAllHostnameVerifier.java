package com.syletro.itouhu.util;

import java.security.cert.X509Certificate;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.X509HostnameVerifier;

final class TrustAllHostnameVerifier implements X509HostnameVerifier {
    final TrustAllSocketFactory factory;

    TrustAllHostnameVerifier(TrustAllSocketFactory factory) {
        this.factory = factory;
    }

    @Override
    public final void verify(String host, String[] cns, String[] subjectAlts) {
    }

    @Override
    public final void verify(String host, X509Certificate cert) {
    }

    @Override
    public final void verify(String host, SSLSocket ssl) {
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
