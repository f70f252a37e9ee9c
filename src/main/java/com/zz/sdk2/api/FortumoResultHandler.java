/*
 * Hands every activity result to the session's onResult, whatever the request code, and returns
 * its answer, so the session decides what it consumes.
 */
package com.zz.sdk2.api;

import android.content.Intent;

import com.zz.billing.sdk2.ActivityResultListener;

/**
 * Hands the payment screen's result to the session.
 */
class FortumoResultHandler implements ActivityResultListener {
	final FortumoActivityHost.Session host;

	FortumoResultHandler(FortumoActivityHost.Session host) {
		this.host = host;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return host.onResult(requestCode, resultCode, data);
	}
}
