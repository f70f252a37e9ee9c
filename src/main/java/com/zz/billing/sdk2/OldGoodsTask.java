package com.zz.billing.sdk2;

import android.os.AsyncTask;

import com.zz.sdk2.model.LoginResponse;
import com.zz.sdk2.api.SessionManager;

/**
 * Despite its name, this calls SessionManager.login with params[1] and params[2].
 */
class OldGoodsTask extends AsyncTask {
	final LoginActivity_old activity;

	OldGoodsTask(LoginActivity_old activity) {
		super();
		this.activity = activity;
	}

	protected LoginResponse queryGoods(Object... params) {
		return ((SessionManager) params[0]).login((String) params[1], (String) params[2]);
	}

	protected void onGoodsResult(LoginResponse loginResponse) {
		// Results from superseded tasks are dropped.
		if (activity.isCurrentTask(this)) {
			activity.handleVkResult(loginResponse);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return queryGoods(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onGoodsResult((LoginResponse) result);
	}

}
