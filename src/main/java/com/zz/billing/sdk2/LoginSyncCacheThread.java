/*
 * Saves the current account through SessionManager on its own named thread, using the activity's
 * base context taken at construction.
 */
package com.zz.billing.sdk2;

import android.content.Context;

import com.zz.sdk2.api.SessionManager;

class LoginSyncCacheThread extends Thread {
	final LoginActivity activity;
	final Context context;

	LoginSyncCacheThread(LoginActivity activity,String name) {
		super(name);
		this.activity=activity;
		this.context = activity.getBaseContext();
	}

	@Override
	public void run() {
		SessionManager.getInstance(context).saveCurrentAccount();
	}

}
