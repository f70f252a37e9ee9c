package com.zz.sdk2.api;

import android.content.Intent;

import com.zz.billing.sdk2.ActivityResultListener;

/**
 * This listener never consumes a result: it always returns false.
 */
class BillResultHandler implements ActivityResultListener {
	final BillActivityHost.Session host;

	BillResultHandler(BillActivityHost.Session host) {
		this.host = host;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
