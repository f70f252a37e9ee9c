/*
 * Saves the current account through SessionManager on its own named thread, using
 * LoginActivity_old's base context taken at construction.
 */
package com.zz.billing.sdk2;

import android.content.Context;

import com.zz.sdk2.api.SessionManager;

class OldSyncCacheThread extends Thread {
	final LoginActivity_old activity;
	final Context context;

	OldSyncCacheThread(LoginActivity_old activity,String name) {
		super(name);
		this.activity=activity;
		this.context = activity.getBaseContext();
	}

	@Override
	public void run() {
		SessionManager.getInstance(context).saveCurrentAccount();
	}

}
