/*
 * Runs the login request off the main thread, with params[0] as the SessionManager, params[1] as
 * the login data and params[2] as the type. It then passes the result and type to
 * handleLoginResultWithType only while this task is the activity's current one.
 */
package com.zz.billing.sdk2;

import android.os.AsyncTask;

import com.zz.sdk2.model.LoginResult;
import com.zz.sdk2.api.SessionManager;

/**
 * Login request for LoginActivity_old. Facebook mode logs in with Facebook, VK mode logs in with VK,
 * and any other mode gives null.
 */
class OldLoginTask extends AsyncTask {
	final LoginActivity_old activity;
	private LoginActivity_old.LoginType loginType;

	OldLoginTask(LoginActivity_old activity) {
		super();
		this.activity = activity;
	}

	protected LoginResult loginRequest(Object... params) {
		SessionManager sessionManager = (SessionManager) params[0];
		String loginData = (String) params[1];
		// Kept in a field because onPostExecute needs the type; AsyncTask runs that only after
		// doInBackground returns.
		this.loginType = (LoginActivity_old.LoginType) params[2];
		return loginType == LoginActivity_old.LoginType.LOGIN_FACEBOOK ? sessionManager
				.loginWithFacebook(loginData) : loginType == LoginActivity_old.LoginType.LOGIN_VK ? sessionManager
				.loginWithVk(loginData) : null;
	}

	protected void onLoginResult(LoginResult loginResult) {
		if (activity.isCurrentTask(this)) {
			activity.handleLoginResultWithType(loginResult, loginType);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loginRequest(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onLoginResult((LoginResult) result);
	}

}
