package com.zz.sdk2.api;

import android.app.Activity;
import android.content.Context;

import com.zz.billing.sdk2.BaseTask;

import mp.PaymentRequest;

/**
 * Fortumo: a payment of the item's Fortumo service, named after the order so the server can match
 * Fortumo's report to it.
 */
public class FortumoPayHelper {

	/**
	 * Fixed request code for every Fortumo payment. The session refuses results carrying any other
	 * code.
	 */
	private static final int REQUEST_CODE = 2017;
	private static FortumoPayHelper instance;

	public static synchronized FortumoPayHelper getInstance(Context context) {
		if (instance == null) {
			instance = new FortumoPayHelper();
		}
		return instance;
	}

	public BaseTask createPay(Activity activity, String service, String secret, String displayString, String orderNum) {
		PaymentRequest request = new PaymentRequest.PaymentRequestBuilder().setService(service, secret)
				.setDisplayString(displayString).setProductName(orderNum).build();
		return new FortumoActivityHost.Session(activity, REQUEST_CODE, request.toIntent(activity));
	}
}
