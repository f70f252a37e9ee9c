/*
 * Cancelling the wait dialog clears the login helper's callback so the countdown's finish can't
 * auto-login, then cancels that countdown timer.
 */
package com.zz.sdk2.api;

import android.content.DialogInterface;
import android.os.CountDownTimer;

class CancelWaitListener implements DialogInterface.OnCancelListener {
	final LoginHelper helper;
	final CountDownTimer timer;

	CancelWaitListener(LoginHelper helper, CountDownTimer timer) {
		this.helper = helper;
		this.timer = timer;
	}

	public void onCancel(DialogInterface dialog) {
		Logger.log("cancel wait");
		helper.callback = null;
		timer.cancel();
	}
}
