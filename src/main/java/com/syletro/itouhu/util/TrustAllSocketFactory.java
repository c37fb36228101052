/*
 * A lazily created singleton SSL socket factory for Apache HttpClient. Sockets are produced by a
 * JSSE factory from a TLS context that uses the platform's default key and trust managers. Host
 * names are checked by the browser-compatible verifier.
 */
package com.syletro.itouhu.util;

import android.os.Build;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 连接HTTPS的SocketFactory.
 *
 */
public final class TrustAllSocketFactory extends SSLSocketFactory {
    private static TrustAllSocketFactory instance;
    private javax.net.ssl.SSLSocketFactory delegate;

    private TrustAllSocketFactory() throws KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException {
        super((KeyStore) null);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Passing null for key managers, trust managers and randomness makes SSLContext use the
        // platform defaults for each.
        sslContext.init(null, null, null);
        delegate = sslContext.getSocketFactory();
        setHostnameVerifier(BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
    }

    /**
     * If construction throws, the exception is printed, null is returned, and the next call tries
     * again.
     */
    public static SocketFactory getInstance() {
        if (instance == null)
            try {
                instance = new TrustAllSocketFactory();
            } catch (Exception e) {
                e.printStackTrace();
            }

        return instance;
    }

    @Override
    public final Socket createSocket() throws IOException {
        return delegate.createSocket();
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        // Below API 11 the requested host is written into the socket address's hostName field by
        // reflection. Any failure there is ignored, and the wrapped socket is created either way.
        if (Build.VERSION.SDK_INT < 11) { // Prior to Android 3.0
            // Set the host name of the socket's address via reflection
            try {
                Field field = InetAddress.class.getDeclaredField("hostName");
                field.setAccessible(true);
                field.set(socket.getInetAddress(), host);
            } catch (Exception ignore) {
            }
        }

        return delegate.createSocket(socket, host, port, autoClose);
    }
}
