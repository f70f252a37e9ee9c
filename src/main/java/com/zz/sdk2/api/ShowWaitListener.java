/*
 * Starts the countdown timer only when the wait dialog appears, so the countdown is measured from
 * the moment the dialog is shown.
 */
package com.zz.sdk2.api;

import android.content.DialogInterface;
import android.os.CountDownTimer;

class ShowWaitListener implements DialogInterface.OnShowListener {
	final LoginHelper helper;
	final CountDownTimer timer;

	ShowWaitListener(LoginHelper helper, CountDownTimer timer) {
		this.helper = helper;
		this.timer = timer;
	}

	public void onShow(DialogInterface dialog) {
		Logger.log("cdt onShow");
		timer.start();
	}
}
