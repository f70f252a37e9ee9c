package com.zz.sdk2.util;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * A new HttpClient for each caller, which may shut it down when done (ApiClient keeps its own
 * shared one).
 */
public class HttpUtil {

	public static HttpClient createClient(Context context) {
		HttpParams params = new BasicHttpParams();
		// Connecting waits up to 15 s. A read then waits up to 30 s with no data before failing.
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		// Each call builds a fresh client; nothing is shared between callers.
		return new DefaultHttpClient(params);
	}
}
