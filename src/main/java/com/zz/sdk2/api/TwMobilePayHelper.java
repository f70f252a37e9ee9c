/*
 * Builds a carrier billing task for a whole-number price and turns the carrier's returned intent
 * into an order record. createPay wraps the carrier's bill intent in a Bill session and passes it
 * to the shared OrderActivityHost.Session base together with REQUEST_CODE. Results reach the
 * base's onResult through the listener from getResultListener. readResult fills the OrderInfo, and
 * that same object is handed to the params provider.
 */
package com.zz.sdk2.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.twm.pt.billing.TWMBilling;
import com.zz.billing.sdk2.ActivityResultListener;
import com.zz.billing.sdk2.BaseTask;
import com.zz.billing.sdk2.ParamsProvider;

/**
 * TW Mobile: the carrier bills the product on the phone bill; the bill it returns is the proof
 * sent to the server.
 */
public class TwMobilePayHelper {

	private static final int REQUEST_CODE = 2013;
	private static TwMobilePayHelper instance;

	/** The carrier's bill. */
	static class OrderInfo {
		String serial;
		String partner;
		String transactionId;
		String userId;
	}

	/**
	 * Synchronized so that two first callers cannot each create an instance.
	 */
	public static synchronized TwMobilePayHelper getInstance(Context context) {
		if (instance == null) {
			instance = new TwMobilePayHelper();
		}
		return instance;
	}

	public static boolean isAvailable() {
		return true;
	}

	/** The carrier sells whole NT dollars, one product per price: "150" for 150.00, none for 1.5. */
	public static String getProductId(double price) {
		// Example: 150.0 passes both checks and gives "150", since the cast to long drops the ".0"
		// that String.valueOf(double) would print. 1.5 fails the floor test and 0.5 fails the
		// lower bound, and both give null.
		return price >= 1 && price == Math.floor(price) ? String.valueOf((long) price) : null;
	}

	public BaseTask createPay(Activity activity, String productId) {
		return new Bill(activity, TWMBilling.createBillIntent(activity, productId));
	}

	static class Bill extends OrderActivityHost.Session {
		/**
		 * Filled by readResult and read through the TwMobileParamsProvider from getParamsProvider,
		 * which is given this same object.
		 */
		final OrderInfo order = new OrderInfo();

		Bill(Activity activity, Intent intent) {
			super(activity, REQUEST_CODE, intent);
		}

		@Override
		protected void readResult(Intent data) {
			// A missing data intent and a missing transaction id are both treated as a failed
			// purchase, and the other fields are read only once an id exists.
			order.transactionId = data == null ? null : data.getStringExtra(TWMBilling.EXTRA_TRANSACTION_ID);
			if (order.transactionId == null) {
				setOutcome(Outcome.FAILED);
				return;
			}
			order.serial = data.getStringExtra(TWMBilling.EXTRA_SERIAL);
			order.partner = data.getStringExtra(TWMBilling.EXTRA_PARTNER);
			order.userId = data.getStringExtra(TWMBilling.EXTRA_USER_ID);
			// Only a successful bill moves the stage on, and setOutcome is not called on this
			// path.
			stage = OrderActivityHost.Stage.BILL;
		}

		@Override
		public ActivityResultListener getResultListener() {
			return new ActivityResultListener() {
				@Override
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					return onResult(requestCode, resultCode, data);
				}
			};
		}

		@Override
		public ParamsProvider getParamsProvider() {
			return new TwMobileParamsProvider(order);
		}
	}
}
