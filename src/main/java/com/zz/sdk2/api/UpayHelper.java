/*
 * Starts the UPay payment screen for one order and maps its status code onto the session's
 * outcome. createPay puts the app code, partner id, goods key and order number into an intent for
 * RechargeActivityUpay and wraps it in a Flow session under REQUEST_CODE. The screen's answer
 * comes back through a UpayResultHandler built with the Flow, which forwards it as a FlowCallback
 * into the base's onResult. readResult then moves the stage to BILL on status 1, or else sets a
 * final outcome.
 */
package com.zz.sdk2.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zz.billing.sdk2.ActivityResultListener;
import com.zz.billing.sdk2.BaseTask;
import com.zz.billing.sdk2.ParamsProvider;
import com.zz.billing.sdk2.RechargeActivityUpay;

/**
 * UPay: its screen pays the goods key of the item for the order and answers with a status code
 * (1 paid, 2 failed, 3 still pending, 4 UPay could not start); UPay tells the server itself.
 */
public class UpayHelper {

	private static final int REQUEST_CODE = 2016;
	private static UpayHelper instance;

	/** Gets the payment screen's result. */
	interface FlowCallback {
		boolean onFlowResult(int requestCode, int resultCode, Intent data);
	}

	public static synchronized UpayHelper getInstance(Context context) {
		if (instance == null) {
			instance = new UpayHelper();
		}
		return instance;
	}

	public static boolean isAvailable() {
		return true;
	}

	public BaseTask createPay(Activity activity, String appCode, String partnerId, String key, String orderNum) {
		Intent intent = new Intent(activity, RechargeActivityUpay.class);
		// The extra names differ from the parameter names: partnerId goes out as "appSecret" and
		// orderNum as "extra".
		intent.putExtra("appkey", appCode);
		intent.putExtra("appSecret", partnerId);
		intent.putExtra("good_key", key);
		intent.putExtra("extra", orderNum);
		return new Flow(activity, intent);
	}

	static class Flow extends OrderActivityHost.Session implements FlowCallback {

		Flow(Activity activity, Intent intent) {
			super(activity, REQUEST_CODE, intent);
		}

		@Override
		public boolean onFlowResult(int requestCode, int resultCode, Intent data) {
			return onResult(requestCode, resultCode, data);
		}

		@Override
		protected void readResult(Intent data) {
			// A missing intent or a missing extra gives 0, which falls through to UNKNOWN.
			// Example: status_code 3 gives PENDING, and 5 gives UNKNOWN.
			int status = data == null ? 0 : data.getIntExtra("status_code", 0);
			if (status == 1) {
				stage = OrderActivityHost.Stage.BILL;
			} else {
				setOutcome(status == 2 ? Outcome.FAILED : status == 3 ? Outcome.PENDING
						: status == 4 ? Outcome.INIT_FAIL : Outcome.UNKNOWN);
			}
		}

		@Override
		public ActivityResultListener getResultListener() {
			return new UpayResultHandler(this);
		}

		@Override
		public ParamsProvider getParamsProvider() {
			// Returns null, so no params are built from this session.
			return null;
		}
	}
}
