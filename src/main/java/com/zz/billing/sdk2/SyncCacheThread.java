package com.zz.billing.sdk2;

import com.zz.sdk2.api.SessionManager;

/**
 * Saves the current account off the main thread. s is the thread name.
 */
class SyncCacheThread extends Thread {

	final ForgetPasswordActivity activity;

	SyncCacheThread(ForgetPasswordActivity factivity, String s) {
		super(s);
		activity = factivity;
	}

	public void run() {
		SessionManager sessionmanager = SessionManager
				.getInstance(activity.getBaseContext());
		sessionmanager.saveCurrentAccount();
	}
}
