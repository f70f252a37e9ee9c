/*
 * Finishes ForgetPasswordActivity when the back key goes down in its dialog.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ForgetKeyListener implements android.content.DialogInterface.OnKeyListener {

	final ForgetPasswordActivity activity;

	ForgetKeyListener(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				activity.finish();
			}
		}
		// False leaves the key event unconsumed, so the dialog still runs its own handling.
		return false;
	}
}
