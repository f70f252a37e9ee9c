/*
 * Turns the outcome of a Facebook link share into a true or false call on the optional share
 * listener, and logs each outcome. Success reports true; cancel and error report false.
 */
package com.zz.sdk2.api;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.zz.sdk2.listener.FBShareListener;

class ShareLinkCallback implements FacebookCallback<Sharer.Result> {

	final FacebookHelper helper;
	final FBShareListener listener;

	ShareLinkCallback(FacebookHelper helper, FBShareListener listener) {
		this.helper = helper;
		this.listener = listener;
	}

	public void handleResult(Sharer.Result result) {
		Logger.log("facebook linkShare success:" + result.toString());
		if (listener != null)
			listener.onShareCallBack(true);
	}

	@Override
	public void onCancel() {
		Logger.log("facebook linkShare cancel");
		// With a null listener, each outcome is only logged.
		if (listener != null)
			listener.onShareCallBack(false);
	}

	@Override
	public void onError(FacebookException error) {
		Logger.log("facebook linkShare error:" + error.toString());
		if (listener != null)
			listener.onShareCallBack(false);
	}

	@Override
	public void onSuccess(Sharer.Result result) {
		handleResult(result);
	}
}
