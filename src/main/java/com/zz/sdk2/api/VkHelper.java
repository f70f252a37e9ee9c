/*
 * Singleton that reports VK as unavailable: availability, login and readiness checks return false,
 * token and user id return null, and reset and the lifecycle hooks do nothing. Only the first
 * getInstance call's context is kept.
 */
package com.zz.sdk2.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class VkHelper {
	static VkHelper instance = null;

	public static synchronized VkHelper getInstance(Context context) {
		if (instance == null) {
			instance = new VkHelper(context);
		}
		return instance;
	}

	private VkHelper(Context context) {
		this.context = context;
		this.mode = 0;
		this.items = new ArrayList();
		reset();
	}

	private Context context;
	private int mode;
	private ArrayList items;

	public void reset() {
	}

	public static void onResume(Activity activity) {
	}

	public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
	}

	public static boolean isAvailable() {
		return false;
	}

	public static boolean isLoggedIn() {
		return false;
	}

	/** VK log-in is not offered here; false tells the caller nothing started. */
	public boolean startLogin() {
		return false;
	}

	public boolean isReady() {
		return false;
	}

	public String getToken() {
		return null;
	}

	public String getUserId() {
		return null;
	}

	public static void onDestroy(Activity activity) {
	}

}
