/*
 * Stops LoginActivity_old's loading whenever the password-login dialog this listener is set on is
 * cancelled.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;

class OldPasswordLoginCancelListener implements DialogInterface.OnCancelListener {
	final LoginActivity_old activity;

	OldPasswordLoginCancelListener(LoginActivity_old activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.cancelLoading();
	}

}
