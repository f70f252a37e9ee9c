/*
 * Hands a completed Facebook login back to the helper by calling its onLoginSuccess when the
 * delayed post fires.
 */
package com.zz.sdk2.api;

class PostLoginRunnable implements Runnable {

	final FacebookLoginCallback callback;

	PostLoginRunnable(FacebookLoginCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.owner.onLoginSuccess();
	}
}
