package com.zz.sdk2.api;

import android.app.Activity;

import com.zz.billing.sdk2.BaseTask;
import com.zz.sdk2.model.RechargeResult;
import com.zz.sdk2.session.PayItem;

/**
 * BluePay for one recharge screen; its payment ends when the screen goes.
 */
public class BluePayHelper {

	private BaseTask current;

	public static boolean isAvailable() {
		return true;
	}

	public BaseTask createPay(Activity activity, int requestCode, PayItem item, RechargeResult order, double amount) {
		// Only the latest session is kept, so a second createPay replaces the first and release
		// finishes only the newest one.
		current = new BluePayActivityHost.Session(activity, requestCode, new BluePayInfo.BluePayParams(item, order, amount));
		return current;
	}

	/** Wakes a payment still waiting for the BluePay screen. */
	public void release() {
		if (current != null) {
			current.finish();
			current = null;
		}
	}
}
