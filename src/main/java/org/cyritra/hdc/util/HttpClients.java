/*
 * Builds an OkHttp client with short timeouts and an explicit TLS socket factory. create pairs the
 * socket factory from createSslContext, whose context uses the platform's default trust checks,
 * with defaultTrustManager, so both rest on the same default trust source.
 */
package org.cyritra.hdc.util;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class HttpClients {

    public static OkHttpClient create() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // When no TLS context can be made, the builder keeps OkHttp's own TLS setup.
        SSLContext sslContext = createSslContext();
        if (sslContext != null) {
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            builder
                    .sslSocketFactory(sslSocketFactory, defaultTrustManager());
        }
        // Reads and writes time out after 3 seconds, connection attempts after 4.
        builder
            .readTimeout(3, TimeUnit.SECONDS)
            .connectTimeout(4, TimeUnit.SECONDS)
            .writeTimeout(3, TimeUnit.SECONDS);
        return builder.build();
    }

    // the platform's default trust manager, the one a context initialised with null trust managers uses
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // Only the first trust manager returned is used, and any failure here propagates out
            // of create as an IllegalStateException.
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static SSLContext createSslContext() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // null trust managers: the platform's default certificate checks apply
            sslContext.init(null, null, new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sslContext;
    }

}
