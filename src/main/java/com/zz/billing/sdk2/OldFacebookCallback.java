/*
 * After a successful Facebook login, passes the helper's access token to LoginActivity_old's token
 * login with the Facebook type.
 */
package com.zz.billing.sdk2;

import com.zz.sdk2.api.FacebookHelper;

class OldFacebookCallback implements FacebookHelper.FacebookLoginListener {
	final LoginActivity_old activity;

	OldFacebookCallback(LoginActivity_old activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.loginWithToken(activity.facebookHelper.getAccessToken(), LoginActivity_old.LoginType.LOGIN_FACEBOOK);
	}

}
