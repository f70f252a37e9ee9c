package com.zz.sdk2.api;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Tells the helper's handler whether the account field holds text, to show or hide its clear
 * button.
 */
class AccountTextWatcher implements TextWatcher {
	final LoginHelper helper;

	AccountTextWatcher(LoginHelper helper) {
		this.helper = helper;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// No message while the helper has no handler.
		if (helper.handler != null) {
			// arg1 is 1 when the field holds text and 0 when it is empty; the handler must expect
			// this message code.
			helper.handler.obtainMessage(20131128, s.length() > 0 ? 1 : 0, 0).sendToTarget();
		}
	}
}
