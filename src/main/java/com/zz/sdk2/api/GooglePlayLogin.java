/*
 * A Google sign-in entry point that does no signing in. It reports that it can't handle sign-in
 * and that no one is logged in, and its sign-in and lifecycle hooks do nothing. attach and detach
 * only store and clear the activity and listener.
 */
package com.zz.sdk2.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class GooglePlayLogin {

	public interface LoginListener {
	}

	static GooglePlayLogin instance = null;

	protected Context context;
	private boolean started;
	private String sessionId;
	private String sessionToken;
	private Object data;
	private Activity activity;
	private LoginListener callback;
	/**
	 * Handler() binds to the Looper of the constructing thread, so getInstance has to run on a
	 * thread that has one, such as the main thread.
	 */
	private Handler handler = new Handler();

	/** 每次调用都会创建新实例 */
	public static synchronized GooglePlayLogin getInstance(Context context) {
		instance = new GooglePlayLogin(context);
		return instance;
	}

	private GooglePlayLogin(Context context) {
		this.context = context;
		started = false;
		sessionId = null;
		sessionToken = null;
		data = null;
		activity = null;
		callback = null;

	}

	private void onCreateImpl(Activity activity, Bundle savedInstanceState) {
	}

	public static boolean canHandle(Activity activity) {
		return false;
	}

	/** No Google sign-in is offered here, so nobody is ever signed in. */
	public static boolean isLoggedIn(Activity activity) {
		return false;
	}

	/** Only reached when canHandle is true; without the service there is nothing to start. */
	public void signIn() {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	/**
	 * Stays null, and so does the session token: the constructor clears both and nothing here
	 * assigns them.
	 */
	public String getSessionId() {
		return this.sessionId;
	}

	public String getSessionToken() {
		return this.sessionToken;
	}

	public void attach(Activity activity, Bundle savedInstanceState,
			LoginListener callback) {
		this.activity = activity;
		this.callback = callback;
		// The activity and listener are stored before setup runs, so they survive a failed setup.
		// Any exception from setup is printed and swallowed rather than thrown to the caller.
		try {
			this.onCreateImpl(activity, savedInstanceState);
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void detach() {
		activity = null;
		callback = null;
		data = null;
	}

}
