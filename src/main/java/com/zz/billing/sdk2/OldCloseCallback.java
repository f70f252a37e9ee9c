package com.zz.billing.sdk2;

import com.zz.sdk2.util.PromptDialog;

/**
 * Closing the prompt rechecks the last login.
 */
class OldCloseCallback implements PromptDialog.Callback {
	final LoginActivity_old activity;

	OldCloseCallback(LoginActivity_old activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClose() {
		activity.checkLastLogin();
	}

}
