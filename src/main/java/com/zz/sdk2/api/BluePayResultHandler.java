package com.zz.sdk2.api;

import android.content.Intent;

import com.zz.billing.sdk2.ActivityResultListener;

/**
 * The request code is copied at construction; a result for it goes to the session.
 */
class BluePayResultHandler implements ActivityResultListener {
	final BluePayActivityHost.Session host;
	private final int requestCode;

	BluePayResultHandler(BluePayActivityHost.Session host) {
		this.host = host;
		this.requestCode = host.requestCode;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result for another request code returns false and never reaches the session.
		return requestCode == this.requestCode && host.onResult(requestCode, resultCode, data);
	}

}
