package com.zz.billing.sdk2;

import com.zz.sdk2.api.LoginHelper;

/**
 * When the auto-login wait runs out, the last login is checked.
 */
class OldCloseCallback implements LoginHelper.OnLoginReadyListener {
	final LoginActivity_old activity;

	OldCloseCallback(LoginActivity_old activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReady() {
		activity.checkLastLogin();
	}

}
