package com.zz.sdk2.widget;

import android.view.View;

/**
 * The close button asks whether to cancel the payment.
 */
class CloseButtonClickListener implements View.OnClickListener {

	final LoadingDialog dialog;

	CloseButtonClickListener(LoadingDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		// Cancels rather than dismisses, so the cancel question is asked first.
		this.dialog.cancel();
	}
}
