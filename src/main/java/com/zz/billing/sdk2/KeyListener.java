/*
 * Finishes the login activity when back is pressed down inside its dialog.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyListener implements DialogInterface.OnKeyListener {
	final LoginActivity activity;

	KeyListener(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			activity.finish();
		}

		// The key is not consumed, so the dialog's own handling still runs.
		return false;
	}

}
