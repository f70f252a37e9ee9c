package com.zz.sdk2.widget;

import android.content.DialogInterface;

/**
 * "Yes" in the cancel question: reports the cancel and closes the payment page.
 */
class ConfirmCancelClickListener implements DialogInterface.OnClickListener {

	final LoadingDialog dialog;

	ConfirmCancelClickListener(LoadingDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(DialogInterface d, int which) {
		// The cancel is reported before the page is dismissed; which button was pressed is
		// ignored.
		this.dialog.notifyCancel();
		this.dialog.dismiss();
	}
}
