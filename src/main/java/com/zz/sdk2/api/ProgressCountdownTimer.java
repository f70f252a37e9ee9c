/*
 * Counts down while the login wait dialog shows, rewriting its message each tick. On finish, if
 * the dialog is still showing, it dismisses it and fires the helper's pending callback once,
 * provided the helper is initialized.
 */
package com.zz.sdk2.api;

import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;

class ProgressCountdownTimer extends android.os.CountDownTimer {

	final LoginHelper loginHelper;
	final ProgressDialog dialog;
	final String messageFormat;

	ProgressCountdownTimer(LoginHelper loginHelper, long millisInFuture, long countDownInterval, ProgressDialog dialog,
			String messageFormat) {
		super(millisInFuture, countDownInterval);
		this.loginHelper = loginHelper;
		this.dialog = dialog;
		this.messageFormat = messageFormat;
	}

	@Override
	public void onFinish() {
		Logger.log("cdt onFinish");
		if (dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// The callback is cleared after firing so it runs only once. A cancel through
				// CancelWaitListener clears it first, which skips the auto-login.
				if (loginHelper.initialized && loginHelper.callback != null) {
					Logger.log("try auto login");
					loginHelper.callback.onReady();
					loginHelper.callback = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onTick(long millisUntilFinished) {
		Logger.log("cdt untilFinished=" + millisUntilFinished);
		if (dialog != null && dialog.isShowing() && loginHelper.callback != null) {
			// Example: 4500 ms left gives 4 by integer division, which is formatted into
			// messageFormat and rendered as HTML.
			long sec = millisUntilFinished / 1000;
			String text = String.format(messageFormat, sec);
			Spanned message = Html.fromHtml(text);
			dialog.setMessage(message);
		}
	}

}
