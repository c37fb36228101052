/*
 * Checks host names against certificates by forwarding every overload to one shared
 * browser-compatible verifier.
 */
package com.syletro.itouhu.util;

import java.security.cert.X509Certificate;

import java.io.IOException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;

final class TrustAllHostnameVerifier implements X509HostnameVerifier {
    /**
     * All instances share this single verifier.
     */
    private static final X509HostnameVerifier HOSTNAME_VERIFIER = new BrowserCompatHostnameVerifier();

    final TrustAllSocketFactory factory;

    TrustAllHostnameVerifier(TrustAllSocketFactory factory) {
        this.factory = factory;
    }

    @Override
    public final void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
        // The void overloads return normally on a match and throw on a mismatch.
        HOSTNAME_VERIFIER.verify(host, cns, subjectAlts);
    }

    @Override
    public final void verify(String host, X509Certificate cert) throws SSLException {
        HOSTNAME_VERIFIER.verify(host, cert);
    }

    @Override
    public final void verify(String host, SSLSocket ssl) throws IOException {
        HOSTNAME_VERIFIER.verify(host, ssl);
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        // This overload returns false on a mismatch instead of throwing.
        return HOSTNAME_VERIFIER.verify(hostname, session);
    }
}
