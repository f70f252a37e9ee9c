/*
 * Logs in off the main thread, with params[0] as the SessionManager, params[1] as the login data
 * and params[2] as the mode. It then hands the result and mode to the activity if this task is
 * still current. Modes other than Facebook, VK and Google Play give null.
 */
package com.zz.billing.sdk2;

import android.os.AsyncTask;

import com.zz.sdk2.model.LoginResult;
import com.zz.sdk2.api.SessionManager;

class LoginTask extends AsyncTask {
	final LoginActivity activity;
	private LoginActivity.LoginMode loginType;

	LoginTask(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	protected LoginResult loginRequest(Object... params) {
		SessionManager sessionManager = (SessionManager) params[0];
		String loginData = (String) params[1];
		// Stored so onPostExecute can use it; AsyncTask runs that only after doInBackground
		// returns.
		this.loginType = (LoginActivity.LoginMode) params[2];
		LoginResult ret = null;
		if (loginType == LoginActivity.LoginMode.LOGIN_FACEBOOK) {
			// Facebook login sends the helper's user id and name with the token when a helper
			// exists; otherwise it sends the token alone.
			if (activity.facebookLogin != null)
				ret = sessionManager.loginWithFacebook(loginData,
						activity.facebookLogin.getUserId(), activity.facebookLogin.getUserName());
			else
				ret = sessionManager.loginWithFacebook(loginData);
		} else if (loginType == LoginActivity.LoginMode.LOGIN_VK) {
			ret = sessionManager.loginWithVk(loginData);
		} else if (loginType == LoginActivity.LoginMode.LOGIN_GOOGLEPLAY) {
			// loginData holds two values separated by '|'
			String[] parts = loginData.split("\\|");
			ret = sessionManager.loginWithGoogle(parts[0], parts[1]);
		}
		return ret;
	}

	protected void onLoginResult(LoginResult loginResult) {
		if (activity.isCurrentTask(this)) {
			activity.handleLoginResultWithMode(loginResult, loginType);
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
