/*
 * Runs quickLogin on the SessionManager in params[0] off the main thread. It passes the result to
 * the activity's handleLoginResult only if this task is still the activity's current one.
 */
package com.zz.billing.sdk2;

import android.os.AsyncTask;

import com.zz.sdk2.model.LoginResult;
import com.zz.sdk2.api.SessionManager;

class SessionTask extends AsyncTask {
	final LoginActivity activity;

	SessionTask(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	protected LoginResult loadSession(Object... params) {
		return ((SessionManager) params[0]).quickLogin();
	}

	protected void onSessionLoaded(LoginResult result) {
		if (activity.isCurrentTask(this)) {
			activity.handleLoginResult(result);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadSession(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onSessionLoaded((LoginResult) result);
	}
}
