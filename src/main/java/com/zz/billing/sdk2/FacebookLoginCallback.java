/*
 * After a successful Facebook login, passes the helper's access token to the activity's social
 * login in Facebook mode.
 */
package com.zz.billing.sdk2;

import com.zz.sdk2.api.FacebookHelper;

class FacebookLoginCallback implements FacebookHelper.FacebookLoginListener {
	final LoginActivity activity;

	FacebookLoginCallback(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.startSocialLogin(activity.facebookLogin.getAccessToken(), LoginActivity.LoginMode.LOGIN_FACEBOOK);
	}

}
