package com.zz.sdk2.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zz.billing.sdk2.ActivityResultListener;
import com.zz.billing.sdk2.BaseTask;
import com.zz.billing.sdk2.ParamsProvider;
import com.zz.billing.sdk2.R;

/**
 * A payment made on another screen: the session starts it for a result and waits; its result
 * listener reads the answer. As is, the screen is TWM GameCash's; the other screen channels extend
 * the session.
 */
public class OrderActivityHost {

	/**
	 * Order matters: getErrorCode reports the ordinal, and getStatusCode reports SUCCESS's
	 * ordinal, 4.
	 */
	enum Stage {
		INVALID, BILL_READY, BILL_ING, BILL, SUCCESS, __MAX__
	}

	public static class Session extends BaseTask {

		/** Why a payment did not go through, as the user reads it. */
		enum Outcome implements TextProvider {
			CANCEL(R.string.com_zzsdk2_recharge_tip_the_user_canceled),
			FAILED(R.string.com_zzsdk2_recharge_tip_payment_failed),
			INVALID(R.string.com_zzsdk2_recharge_tip_invalid_payment),
			INIT_FAIL(R.string.com_zzsdk2_recharge_tip_init_fail),
			PENDING(R.string.com_zzsdk2_recharge_tip_payment_is_still_pending),
			UNKNOWN(R.string.com_zzsdk2_recharge_tip_an_unknown_error);

			private final int text;

			Outcome(int text) {
				this.text = text;
			}

			@Override
			public String getText(Context context) {
				return context.getString(text);
			}
		}

		final Activity activity;
		final int requestCode;
		final Intent intent;
		/**
		 * Starts INVALID. canRetry moves it to BILL_READY, isCancelable to BILL_ING, a paid
		 * readResult to BILL, and the next canRetry to SUCCESS.
		 */
		Stage stage = Stage.INVALID;
		String userId;
		String tradeNo;
		String payType;
		String paidPrice;

		Session(Activity activity, int requestCode, Intent intent) {
			this.activity = activity;
			this.requestCode = requestCode;
			this.intent = intent;
		}

		boolean isActive() {
			// Results are taken only while the stage is BILL_ING.
			return stage == Stage.BILL_ING;
		}

		void setOutcome(Outcome outcome) {
			setValue(outcome);
		}

		static void handleResultIntent(Session session, Intent data) {
			// data must not be null. A missing extra reads as null.
			session.userId = data.getStringExtra("userId");
			session.tradeNo = data.getStringExtra("trans_no");
			session.payType = data.getStringExtra("payType");
			session.paidPrice = data.getStringExtra("paidPrice");
		}

		/** Opens the payment screen; false when it can't be opened. */
		protected boolean startBill() {
			activity.startActivityForResult(intent, requestCode);
			return true;
		}

		/**
		 * The answer of this session's screen, for the channels whose listener hands it here: RESULT_OK
		 * goes to readResult, any other result ends the payment unpaid.
		 */
		final boolean onResult(int requestCode, int resultCode, Intent data) {
			// The code is checked here too, so a listener may pass every result through.
			if (!isActive() || requestCode != this.requestCode) {
				return false;
			}
			if (resultCode == Activity.RESULT_OK) {
				readResult(data);
			} else {
				// Any result other than RESULT_OK, including a back press, reads as the user
				// cancelling.
				setOutcome(Outcome.CANCEL);
			}
			// The step ends in both branches, and canRetry waits for that before moving on.
			finish();
			return true;
		}

		/** Sets stage BILL when the screen says paid, else an outcome. */
		protected void readResult(Intent data) {
		}

		@Override
		public boolean canRetry() {
			waitUntilFinished();
			switch (stage) {
			case INVALID:
				stage = Stage.BILL_READY;
				markReady();
				return true;
			case BILL:
				stage = Stage.SUCCESS;
				// Moving to SUCCESS reports false, since nothing is left to run.
				return false;
			default:
				return false;
			}
		}

		@Override
		public boolean isCancelable() {
			markRunning();
			if (stage == Stage.BILL_READY) {
				stage = Stage.BILL_ING;
				boolean started;
				try {
					// A throw, such as no activity found for the intent, counts as a failed start.
					started = startBill();
				} catch (Exception e) {
					e.printStackTrace();
					started = false;
				}
				if (!started) {
					setOutcome(Outcome.FAILED);
					finish();
				}
				// True once the start was tried. A failed start has already set FAILED and
				// finished.
				return true;
			}
			// Any other stage finishes at once and reports false.
			finish();
			return false;
		}

		@Override
		public ActivityResultListener getResultListener() {
			return new PayResultHandler(this);
		}

		@Override
		public ParamsProvider getParamsProvider() {
			return new PayParamsProvider(this);
		}

		@Override
		public int getErrorCode() {
			return stage.ordinal();
		}

		@Override
		public int getStatusCode() {
			// Always 4, the ordinal of SUCCESS.
			return Stage.__MAX__.ordinal() - 1;
		}

		@Override
		public boolean isOffline() {
			return stage == Stage.SUCCESS;
		}

		@Override
		public void reset() {
		}
	}
}
