/*
 * Builds one shared Apache HttpClient on the first call and returns that same instance on every
 * later call. The method is synchronized, so two threads cannot each build a client. The client
 * pools its connections, and its timeouts and socket factories are fixed when it is built.
 */
package com.zz.sdk2.api;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The one HttpClient ApiClient posts through: http on 80, https on 443 with the pinned socket
 * factory, or the default one when that can't be built.
 */
class HttpClientHolder {

	/**
	 * Null until the first get; after that it is never replaced.
	 */
	private static HttpClient client;

	static synchronized HttpClient get(Context context) {
		if (client == null) {
			HttpParams params = new BasicHttpParams();
			// The timeouts are in milliseconds: 15 seconds to connect and 30 seconds of silence on
			// a read before the read fails.
			HttpConnectionParams.setConnectionTimeout(params, 15000);
			HttpConnectionParams.setSoTimeout(params, 30000);
			SSLSocketFactory ssl = PinnedSslSocketFactory.create();
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
			// When PinnedSslSocketFactory.create returns null, https uses the library's default
			// SSL socket factory instead.
			registry.register(new Scheme("https", 443, ssl != null ? ssl : SSLSocketFactory.getSocketFactory()));
			PoolingClientConnectionManager manager = new PoolingClientConnectionManager(registry);
			// Up to 8 pooled connections per route; the total limit keeps the manager's default.
			manager.setDefaultMaxPerRoute(8);
			client = new DefaultHttpClient(manager, params);
		}
		return client;
	}
}
