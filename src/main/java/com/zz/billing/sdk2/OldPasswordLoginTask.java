/*
 * Runs the password login off the main thread. Afterwards, on the main thread, it passes the
 * LoginResponse to handlePasswordLoginResult.
 */
package com.zz.billing.sdk2;

import android.os.AsyncTask;

import com.zz.sdk2.model.LoginResponse;
import com.zz.sdk2.api.SessionManager;

/**
 * Logs in for LoginActivity_old with the account and password in params[1] and params[2].
 */
class OldPasswordLoginTask extends AsyncTask {
	final LoginActivity_old activity;

	OldPasswordLoginTask(LoginActivity_old activity) {
		super();
		this.activity = activity;
	}

	protected LoginResponse runLogin(Object... params) {
		return ((SessionManager) params[0]).login((String) params[1], (String) params[2]);
	}

	/**
	 * Results from a task the activity no longer treats as current are dropped.
	 */
	protected void onLoginDone(LoginResponse loginResponse) {
		if (activity.isCurrentTask(this)) {
			activity.handlePasswordLoginResult(loginResponse);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runLogin(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onLoginDone((LoginResponse) result);
	}

}
