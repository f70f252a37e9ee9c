/*
 * Stops the login activity's loading whenever the dialog this listener is set on is cancelled.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final LoginActivity activity;

	CancelListener(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.cancelLoading();
	}

}
