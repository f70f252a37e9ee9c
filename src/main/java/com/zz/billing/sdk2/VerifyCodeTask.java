package com.zz.billing.sdk2;

import android.os.AsyncTask;

import com.zz.sdk2.model.QueryResult;
import com.zz.sdk2.api.SessionManager;

/**
 * params hold a SessionManager followed by the three strings for verifyResetCode. A result from a
 * task that is no longer current is dropped.
 */
class VerifyCodeTask extends AsyncTask {

	final ForgetPasswordActivity activity;

	VerifyCodeTask(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	void handleResult(QueryResult result) {
		if (activity.isCurrentTask(this)) {
			activity.handleVerifyResult(result);
		}
	}

	QueryResult queryInBackground(Object params[]) {
		return ((SessionManager) params[0]).verifyResetCode((String) params[1],
				(String) params[2], (String) params[3]);
	}

	protected Object doInBackground(Object params[]) {
		return queryInBackground(params);
	}

	protected void onPostExecute(Object obj) {
		handleResult((QueryResult)obj);
	}
}
