/*
 * Writes SDK messages to Android's log under one tag. Info and error lines are always written;
 * debug lines are written only when init found the app debuggable.
 */
package com.zz.sdk2.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * The SDK's log under the tag "zz_sdk2"; debug lines only in a debuggable app.
 */
public class Logger {

	private static final String TAG = "zz_sdk2";
	/**
	 * True until init runs, so debug lines are written before it.
	 */
	private static boolean debug = true;

	public static void init(Context context) {
		debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static void log(String msg) {
		// String.valueOf logs a null message as "null".
		Log.i(TAG, String.valueOf(msg));
	}

	public static void debug(String msg) {
		if (debug) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void d(String msg) {
		debug(msg);
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		error(msg);
	}

	public static void logNumber(int n) {
		log(String.valueOf(n));
	}
}
