/*
 * Hostname verifier that passes each check to the platform default, failing the check when no
 * default was available.
 */
package com.syletro.itouhu.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class AcceptAllHostnameVerifier
    implements HostnameVerifier
{

    /**
     * Read once at class initialization, before this class can be installed as the default.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public final boolean verify(String s, SSLSession sslsession)
    {
        return PLATFORM_VERIFIER != null && PLATFORM_VERIFIER.verify(s, sslsession);
    }

}
