/*
 * Builds an Apache HttpClient SSL socket factory whose trust store is a key store embedded in the
 * code as Base64 text. The constructor only hands the store to the parent factory. create does the
 * decoding, loading and setup, and returns null instead of throwing.
 */
package com.zz.sdk2.api;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.conn.ssl.AllowAllHostnameVerifier;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class PinnedSslSocketFactory extends SSLSocketFactory {

    public PinnedSslSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        // The parent factory uses this key store to decide which server certificates to accept.
        super(truststore);
    }

    /**
     * Builds a socket factory that trusts the embedded key store; returns null on failure.
     */
    public static SSLSocketFactory create() {
        InputStream ins = null;
        // Base64 text of a serialized key store, which must be in the format loaded below.
        String data = "AAAAAQAAABTHlLpcbPV916B9AT0ah9rxE94wEQAABFQBAAdqYXIyMDE1AAABUYtHDKkAAAAAAAVYLjUwOQAAAocwggKDMIIB7AIJAIoqpIlqBw81MA0GCSqGSIb3DQEBBQUAMIGFMQswCQYDVQQGEwJDTjEQMA4GA1UECAwHQmVpSmluZzEQMA4GA1UEBwwHQmVpSmluZzENMAsGA1UECgwESGVybzEMMAoGA1UECwwDSkFSMQwwCgYDVQQDDANqYXIxJzAlBgkqhkiG9w0BCQEWGGphc29uLmxpYW9AeWluZ3hpb25nLmNvbTAeFw0xNTEyMTAwODMzNDBaFw0yNTEwMTgwODMzNDBaMIGFMQswCQYDVQQGEwJDTjEQMA4GA1UECAwHQmVpSmluZzEQMA4GA1UEBwwHQmVpSmluZzENMAsGA1UECgwESGVybzEMMAoGA1UECwwDSkFSMQwwCgYDVQQDDANqYXIxJzAlBgkqhkiG9w0BCQEWGGphc29uLmxpYW9AeWluZ3hpb25nLmNvbTCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEAvrRUSqmAtgxvH+C/LTavJDOmgAQdUK6zZO94FxUdAVXNbphdeC0L+WnVCdOC06SPkDeP922h3B7SNPf5ujjdjS9uZyYmdwomO4cqSKNVqwr4xCKsCG6TCjnjZLBrZL20Vs78vRlF/CMIB7VTRxfsMN2V2oXMJK4YWFlrEO5oE1MCAwEAATANBgkqhkiG9w0BAQUFAAOBgQCaGvCNlTdOZIKGqWkX0SynLifesMLBUFcYXPTOnWDq23GP7DFIve0ty10VR8Xg4SxsJl5QCuglT3uKHBZ4eT8ZSv1tH7R4xONBx8g5ULLJK7e+iodu/h0TtrCYRHw5+q/4e2XxU2KR/7JLoYXk2YM1dKfwH1CyN2VVtGO+f67IiwBPZMJBUlTy0iRIvNrSl8+PYsa0zA==";
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            ins = new ByteArrayInputStream(bytes);
            // The store type comes from KeyStore.getDefaultType, so the embedded bytes must be in
            // that platform's format, and load uses a fixed password.
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            ks.load(ins, "<KEYSTORE_PASSWORD>".toCharArray());
            final SSLSocketFactory socketFactory = new PinnedSslSocketFactory(ks);
            // The host name check accepts any host, so certificate trust rests only on the
            // embedded store.
            socketFactory.setHostnameVerifier(new AllowAllHostnameVerifier());
            return socketFactory;
        } catch (Exception e) {
            // Any failure while decoding, loading or building is printed, and the method falls
            // through to return null.
            e.printStackTrace();
        } finally {
            // The stream is closed whether or not the build succeeded; an error on close is only
            // printed.
            try {
                if (ins != null) {
                    ins.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
