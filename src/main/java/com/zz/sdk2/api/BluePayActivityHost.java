/*
 * Runs BluePay through the shared order-session flow: startBill opens the BluePay screen through
 * RechargeActivityBluep. readResult turns the integer code that screen returns into either the
 * BILL stage or a final outcome.
 */
package com.zz.sdk2.api;

import android.app.Activity;
import android.content.Intent;

import com.zz.billing.sdk2.ActivityResultListener;
import com.zz.billing.sdk2.ParamsProvider;
import com.zz.billing.sdk2.RechargeActivityBluep;

/**
 * BluePay's sub-channels: the BluePay screen pays and answers with a BluePayResult code; BluePay
 * tells the server itself, so no proof follows.
 */
public class BluePayActivityHost {

	static class Session extends OrderActivityHost.Session {
		final BluePayInfo.BluePayParams params;

		Session(Activity activity, int requestCode, BluePayInfo.BluePayParams params) {
			// No intent is handed to the base session; this session opens the screen itself in
			// startBill.
			super(activity, requestCode, null);
			this.params = params;
		}

		@Override
		protected boolean startBill() {
			return RechargeActivityBluep.start(activity, requestCode, params);
		}

		@Override
		protected void readResult(Intent data) {
			// Missing data or a missing extra reads as 0, which matches no listed code, so it ends
			// as FAILED.
			int code = data == null ? 0 : data.getIntExtra("BluePayResult", 0);
			// Only 256 moves on to the BILL stage; every other code ends the session with an
			// outcome. For example, both 512 and 5512 give INVALID.
			if (code == 256) {
				stage = OrderActivityHost.Stage.BILL;
			} else if (code == 128) {
				setOutcome(Outcome.CANCEL);
			} else if (code == 64) {
				setOutcome(Outcome.UNKNOWN);
			} else if (code == 512 || code == 5512) {
				setOutcome(Outcome.INVALID);
			} else if (code == 2514) {
				setOutcome(Outcome.INIT_FAIL);
			} else {
				setOutcome(Outcome.FAILED);
			}
		}

		@Override
		public ActivityResultListener getResultListener() {
			return new BluePayResultHandler(this);
		}

		@Override
		public ParamsProvider getParamsProvider() {
			// No params provider is given for this channel.
			return null;
		}
	}
}
