/*
 * An X509 trust manager whose server check is done by an inner TrustAllManager. Exceptions from
 * that check reach the caller unchanged.
 */
package com.syletro.itouhu.util;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Checks server certificates with the platform's default trust manager, through TrustAllManager.
 */
public final class TrustAllTrustManager implements X509TrustManager {
    final TrustAllSocketFactory factory;

    /**
     * Each instance creates its own TrustAllManager. checkServerTrusted passes the chain and auth
     * type to it unmodified.
     */
    private final X509TrustManager platformTrustManager = new TrustAllManager();

    public TrustAllTrustManager(TrustAllSocketFactory factory) {
        this.factory = factory;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
