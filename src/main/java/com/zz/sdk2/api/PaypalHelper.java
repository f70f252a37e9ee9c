/*
 * Adds PayPal as an OrderActivityHost session. createPay wraps the item, the order and the amount
 * in PaypalParams, and startBill opens the PayPal screen with them. Any RESULT_OK answer sets the
 * stage to BILL, which canRetry turns into SUCCESS.
 */
package com.zz.sdk2.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zz.billing.sdk2.ActivityResultListener;
import com.zz.billing.sdk2.BaseTask;
import com.zz.billing.sdk2.ParamsProvider;
import com.zz.billing.sdk2.RechargeActivityPaypal;
import com.zz.sdk2.model.RechargeResult;
import com.zz.sdk2.session.PayItem;

/**
 * PayPal: its screen pays and has the server check the payment itself, so no proof follows.
 */
public class PaypalHelper {

	private static PaypalHelper instance;

	public static synchronized PaypalHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PaypalHelper();
		}
		return instance;
	}

	public static boolean isAvailable() {
		// Always true; nothing on the device is checked.
		return true;
	}

	public BaseTask createPay(Activity activity, int requestCode, PayItem item, RechargeResult order, double amount) {
		return new PaypalRequest(activity, requestCode, new PaypalInfo.PaypalParams(item, order, amount));
	}

	static class PaypalRequest extends OrderActivityHost.Session {
		final PaypalInfo.PaypalParams params;

		PaypalRequest(Activity activity, int requestCode, PaypalInfo.PaypalParams params) {
			// The intent is null because startBill is overridden and the base class never uses it.
			super(activity, requestCode, null);
			this.params = params;
		}

		@Override
		protected boolean startBill() {
			// When this returns false, isCancelable records FAILED and finishes the session.
			return RechargeActivityPaypal.start(activity, requestCode, params);
		}

		@Override
		protected void readResult(Intent data) {
			// Any RESULT_OK counts as paid; no extras of the answer are read.
			stage = OrderActivityHost.Stage.BILL;
		}

		@Override
		public ActivityResultListener getResultListener() {
			return new PaypalResultListener(this);
		}

		@Override
		public ParamsProvider getParamsProvider() {
			return null;
		}
	}
}
