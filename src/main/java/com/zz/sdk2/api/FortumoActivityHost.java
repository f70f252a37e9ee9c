/*
 * Reads Fortumo's PaymentResponse from the result intent: a billed status moves the session to the
 * BILL stage, and any other status ends it with an outcome.
 */
package com.zz.sdk2.api;

import android.app.Activity;
import android.content.Intent;

import com.zz.billing.sdk2.ActivityResultListener;
import com.zz.billing.sdk2.ParamsProvider;

import mp.MpUtils;
import mp.PaymentResponse;

/**
 * Fortumo: its payment screen bills the user and tells the server itself, so no proof follows.
 */
public class FortumoActivityHost {

	static class Session extends OrderActivityHost.Session {

		Session(Activity activity, int requestCode, Intent intent) {
			super(activity, requestCode, intent);
		}

		@Override
		protected void readResult(Intent data) {
			// A missing result intent counts as a failed payment.
			int status = data == null ? MpUtils.MESSAGE_STATUS_FAILED : new PaymentResponse(data).getBillingStatus();
			if (status == MpUtils.MESSAGE_STATUS_BILLED) {
				stage = OrderActivityHost.Stage.BILL;
			} else {
				// Example: a pending status gives PENDING; a failed or any other status gives
				// FAILED.
				setOutcome(status == MpUtils.MESSAGE_STATUS_PENDING ? Outcome.PENDING : Outcome.FAILED);
			}
		}

		@Override
		public ActivityResultListener getResultListener() {
			return new FortumoResultHandler(this);
		}

		@Override
		public ParamsProvider getParamsProvider() {
			// No params provider is given for this channel.
			return null;
		}
	}
}
