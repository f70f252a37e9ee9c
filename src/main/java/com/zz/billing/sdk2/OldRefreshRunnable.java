/*
 * Starts LoginActivity_old's automatic login attempt each time it runs.
 */
package com.zz.billing.sdk2;

class OldRefreshRunnable implements Runnable {
	final LoginActivity_old activity;

	OldRefreshRunnable(LoginActivity_old activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.tryAutoLogin();
	}

}
