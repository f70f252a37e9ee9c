/*
 * Receives the Facebook login outcome for a FacebookHelper. On success it stores the access token
 * and that token's user id on the helper, then posts PostLoginRunnable to the helper's handler 200
 * ms later. Cancel and error are ignored.
 */
package com.zz.sdk2.api;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
	final FacebookHelper owner;
	
	FacebookLoginCallback(FacebookHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onError(FacebookException error) {
	}

	@Override
	public void onSuccess(LoginResult loginResult) {
		handleLoginResult(loginResult);
	}
	
	public void handleLoginResult(LoginResult loginResult) {
		owner.accessToken = loginResult.getAccessToken();
		owner.userId = owner.accessToken.getUserId();
		owner.handler.postDelayed(new PostLoginRunnable(this), 200L);
	}
	
}
