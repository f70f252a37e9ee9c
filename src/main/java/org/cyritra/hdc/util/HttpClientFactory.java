package org.cyritra.hdc.util;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;
import okhttp3.internal.platform.Platform;

public class HttpClientFactory {

    public static OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        SSLContext sslContext = createSslContext();
        if (sslContext != null) {
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            builder
                    .sslSocketFactory(sslSocketFactory, Platform.get().trustManager(sslSocketFactory));
        }
        builder
            .readTimeout(3, TimeUnit.SECONDS)
            .connectTimeout(4, TimeUnit.SECONDS)
            .writeTimeout(3, TimeUnit.SECONDS);
        return builder.build();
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
