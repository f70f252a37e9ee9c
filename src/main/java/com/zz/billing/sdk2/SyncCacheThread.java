package com.zz.billing.sdk2;

import com.zz.sdk2.api.SessionManager;

/**
 * Saves the current account off the main thread, on a thread with the given name.
 */
class SyncCacheThread extends Thread {

	final ForgetPasswordActivity activity;

	SyncCacheThread(ForgetPasswordActivity activity, String name) {
		super(name);
		this.activity = activity;
	}

	public void run() {
		SessionManager.getInstance(activity.getBaseContext()).saveCurrentAccount();
	}
}
