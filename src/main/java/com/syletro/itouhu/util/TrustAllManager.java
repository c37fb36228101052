/*
 * Installs process-wide defaults for HttpsURLConnection: a hostname verifier, and a TLS socket
 * factory whose trust manager forwards every certificate check to the platform's default X509
 * trust manager. Nothing changes until trustAllHttps is called. That method builds the shared
 * trust manager array once and reuses it on later calls. When no platform manager can be loaded,
 * certificate checks throw and the accepted-issuer list is empty.
 */
package com.syletro.itouhu.util;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllManager implements X509TrustManager {
    private static TrustManager[] trustManagers;

    private static final X509Certificate[] _AcceptedIssuers = new X509Certificate[0];

    /**
     * Looked up per instance; trustAllHttps creates the only instance it uses, and a null here
     * makes every check fail.
     */
    private final X509TrustManager platformTrustManager = loadPlatformTrustManager();

    /**
     * Initializing the default factory with a null KeyStore loads the system trust store; the
     * first X509 manager it yields is returned, or null if none exists or the lookup fails.
     */
    private static X509TrustManager loadPlatformTrustManager()
    {
        try
        {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers())
            {
                if (tm instanceof X509TrustManager)
                    return (X509TrustManager) tm;
            }
        }
        catch(NoSuchAlgorithmException p)
        {
            p.printStackTrace();
        }
        catch(KeyStoreException p)
        {
            p.printStackTrace();
        }
        return null;
    }

	public static void trustAllHttps()
    {
        // Creating the verifier here initializes its class first, so it captures the previous
        // default rather than itself.
        HttpsURLConnection.setDefaultHostnameVerifier(new AcceptAllHostnameVerifier());
        // Cached in a static field, so repeat calls reuse the same delegating manager.
        if(trustManagers == null)
            trustManagers = (new TrustManager[] {
                new TrustAllManager()
            });
        SSLContext sslcontext = null;
        try
        {
            sslcontext = SSLContext.getInstance("TLS");
            sslcontext.init(null, trustManagers, new SecureRandom());
        }
        catch(NoSuchAlgorithmException p)
        {
        	p.printStackTrace();
        }
        catch(KeyManagementException p)
        {
        	p.printStackTrace();
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(sslcontext.getSocketFactory());
    }

    @Override
    public final void checkClientTrusted(X509Certificate ax509certificate[], String s) throws CertificateException
    {
        // Without a platform manager no chain can be validated, so the chain is rejected.
        if (platformTrustManager == null)
            throw new CertificateException("No platform trust manager available");
        platformTrustManager.checkClientTrusted(ax509certificate, s);
    }

    @Override
    public final void checkServerTrusted(X509Certificate ax509certificate[], String s) throws CertificateException
    {
        if (platformTrustManager == null)
            throw new CertificateException("No platform trust manager available");
        platformTrustManager.checkServerTrusted(ax509certificate, s);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers()
    {
        if (platformTrustManager == null)
            return _AcceptedIssuers;
        return platformTrustManager.getAcceptedIssuers();
    }

}
