/*
 * Stops the login activity's loading once the auto-login dialog reports it was dismissed.
 */
package com.zz.billing.sdk2;

class CloseCallback implements AutoLoginDialog.DismissCallback {
	final LoginActivity activity;

	CloseCallback(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onDismissed() {
		activity.cancelLoading();
	}

}
