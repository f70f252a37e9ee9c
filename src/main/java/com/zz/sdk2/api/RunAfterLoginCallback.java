/*
 * Wraps a Facebook login so that a pending action runs once the login succeeds. Success runs the
 * action without looking at the login result. Cancel or error instead report a failed share to the
 * listener, if one was given.
 */
package com.zz.sdk2.api;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.zz.sdk2.listener.FBShareListener;

class RunAfterLoginCallback implements FacebookCallback<LoginResult> {
	final FacebookHelper helper;
	final Runnable action;
	final FBShareListener listener;
	
	RunAfterLoginCallback(FacebookHelper helper, Runnable action, FBShareListener listener) {
		this.helper = helper;
		this.action = action;
		this.listener = listener;
	}

	@Override
	public void onCancel() {
		if (listener != null)
			listener.onShareCallBack(false);
	}

	@Override
	public void onError(FacebookException error) {
		if (listener != null)
			listener.onShareCallBack(false);
	}

	@Override
	public void onSuccess(LoginResult loginResult) {
		handleLogin(loginResult);
	}
	
	public void handleLogin(LoginResult loginResult) {
		action.run();
	}
}
