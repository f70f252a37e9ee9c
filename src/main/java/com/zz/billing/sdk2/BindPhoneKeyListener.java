/*
 * Dialog key listener that finishes BindPhoneActivity when the back key is pressed. It reacts only
 * on ACTION_DOWN, so the matching key-up does nothing.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BindPhoneKeyListener implements
		android.content.DialogInterface.OnKeyListener {

	final BindPhoneActivity activity;

	BindPhoneKeyListener(BindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				activity.finish();
			}
		}
		// Returning false leaves the event unconsumed.
		return false;
	}
}
