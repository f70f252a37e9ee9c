package com.zz.sdk2.widget;

import android.content.DialogInterface;

/**
 * Cancelling the page's loading spinner asks whether to cancel the payment.
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {

	final LoadingDialog dialog;

	ProgressCancelListener(LoadingDialog dialog) {
		this.dialog = dialog;
	}

	public void onCancel(DialogInterface d) {
		// The spinner's cancel goes to the page's cancel, which asks the question.
		this.dialog.cancel();
	}
}
