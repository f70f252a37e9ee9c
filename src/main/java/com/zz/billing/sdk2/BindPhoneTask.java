/*
 * Runs the phone binding off the main thread. Afterwards, on the main thread, it passes the
 * AuthResult to handleBindResult while this task is still the activity's current one, so results
 * from a replaced task are dropped.
 */
package com.zz.billing.sdk2;

import android.os.AsyncTask;

import com.zz.sdk2.model.AuthResult;
import com.zz.sdk2.api.SessionManager;

/**
 * Calls bindPhone with params[1] to params[4] as strings; params[0] must be a SessionManager.
 */
class BindPhoneTask extends AsyncTask {
	final BindPhoneActivity activity;

	BindPhoneTask(BindPhoneActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Fewer than five params, or params of the wrong types, throw on the background thread.
	 */
	protected AuthResult bindPhone(Object... params) {
		return ((SessionManager) params[0]).bindPhone((String) params[1],
				(String) params[2], (String) params[3], (String) params[4]);
	}

	protected void onBindResult(AuthResult result) {
		if (activity.isCurrentTask(this)) {
			activity.handleBindResult(result);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return bindPhone(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onBindResult((AuthResult) result);
	}

}
