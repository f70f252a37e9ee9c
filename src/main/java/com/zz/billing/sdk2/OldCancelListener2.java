package com.zz.billing.sdk2;

import android.content.DialogInterface;

/**
 * Cancelling cancels the pending loading in LoginActivity_old.
 */
class OldCancelListener2 implements DialogInterface.OnCancelListener {
	final LoginActivity_old activity;

	OldCancelListener2(LoginActivity_old activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.cancelLoading();
	}

}
