package com.zz.billing.sdk2;

import com.zz.sdk2.api.GooglePlayLogin;

/**
 * Holds the activity for Google Play login callbacks; it overrides nothing.
 */
class LoginCallbackStub implements GooglePlayLogin.LoginListener {
	final LoginActivity activity;

	LoginCallbackStub(LoginActivity activity) {
		super();
		this.activity = activity;
	}

}
