/*
 * Runs a Google Play purchase as a stage machine over BillingHelper. canRetry waits for the
 * running step, then picks the next READY stage. isCancelable starts the step of a READY stage,
 * and that step's listener sets the done stage and calls finish. The steps run in this order:
 * setup, inventory query, consuming an unconsumed purchase of the sku when one exists, buying,
 * then consuming the new purchase. The pay config is static and shared by all sessions.
 */
package com.zz.sdk2.api;

import android.app.Activity;
import android.content.Context;

import com.zz.billing.sdk2.ActivityResultListener;
import com.zz.billing.sdk2.BaseTask;
import com.zz.billing.sdk2.ParamsProvider;
import com.zz.billing.sdk2.R;
import com.zz.billing.sdk2.SDKManager;
import com.zz.lib.billing.iab.util.BillingResult;
import com.zz.lib.billing.iab.util.Inventory;
import com.zz.lib.billing.iab.util.Purchase;
import com.zz.lib.billing.iab.util.BillingHelper;

/**
 * Google Play's payment flow: set up billing, clear an unconsumed purchase of the same sku, buy,
 * and consume what was bought. The purchase data and signature are the proof sent to the server.
 */
public class OrderFlowHost {

	/**
	 * Shared by every session; null until setPayConfig is called.
	 */
	private static SDKManager.IPayConfGooglePlay payConfig;

	public static void setPayConfig(SDKManager.IPayConfGooglePlay config) {
		payConfig = config;
	}

	static SDKManager.IPayConfGooglePlay getPayConfig() {
		return payConfig;
	}

	/**
	 * Each step has three stages: READY when chosen, ING while running, and done. getErrorCode
	 * reports the ordinal, so the order of constants is part of the result; a failure during
	 * BUY_ING reports 8.
	 */
	enum Stage {
		INVALID, SETUP_READY, SETUP_ING, SETUP, QUERY_READY, QUERY_ING, QUERY, BUY_READY, BUY_ING, BUY,
		CONSUME_READY, CONSUME_ING, CONSUME, SUCCESS, __MAX__
	}

	public static class Session extends BaseTask {
		final Activity activity;
		final BillingHelper helper;
		final int requestCode;
		final String payload;
		String sku;
		String orderId;
		/** The purchase to consume: an old one first, then the one bought here. */
		Purchase purchase;
		ActivityResultListener resultListener;
		Stage stage = Stage.INVALID;
		/**
		 * Set only when handlePurchase accepts a purchase. It tells consuming an old purchase
		 * apart from consuming the one bought here.
		 */
		private boolean bought;

		Session(Activity activity, BillingHelper helper, String sku, int requestCode, String payload) {
			this.activity = activity;
			this.helper = helper;
			this.sku = sku;
			this.requestCode = requestCode;
			this.payload = payload;
			this.resultListener = helper;
		}

		boolean isActive() {
			// True only in BUY_ING, while the result of the purchase screen is awaited.
			return stage == Stage.BUY_ING;
		}

		private void fail(final int resId, final BillingResult result) {
			// The text is built only when a Context is given. The stage stays at its ING value, so
			// the next canRetry falls to default, returns false, and the session stops.
			setValue(new TextProvider() {
				@Override
				public String getText(Context context) {
					return context.getString(resId) + " " + result;
				}
			});
		}

		static void handleSetup(Session session, BillingResult result) {
			if (result.isFailure()) {
				session.fail(R.string.com_zzsdk2_recharge_gg_err_login, result);
			} else {
				session.stage = Stage.SETUP;
			}
			session.finish();
		}

		static void handleInventory(Session session, String sku, BillingResult result, Inventory inventory) {
			if (result.isFailure()) {
				session.fail(R.string.com_zzsdk2_recharge_gg_err_query, result);
			} else {
				// A null purchase means there is nothing to clear, and canRetry goes straight to
				// buying.
				session.purchase = inventory.getPurchase(sku);
				session.stage = Stage.QUERY;
			}
			session.finish();
		}

		static void handlePurchase(Session session, String sku, BillingResult result, Purchase purchase) {
			// Cancel is checked first so that the user's cancel gets its own text, not the generic
			// payment error.
			if (result.getResponse() == BillingResult.USER_CANCELED) {
				session.fail(R.string.com_zzsdk2_recharge_tip_the_user_canceled, result);
			} else if (result.isFailure() || purchase == null) {
				session.fail(R.string.com_zzsdk2_recharge_gg_err_pay, result);
			} else {
				session.purchase = purchase;
				session.orderId = purchase.getOrderId();
				session.bought = true;
				session.stage = Stage.BUY;
			}
			session.finish();
		}

		/** A purchase bought here counts as paid even when consuming it fails; the server has its proof. */
		static void handleConsume(Session session, String sku, Purchase purchase, BillingResult result) {
			Logger.log("consume " + sku + ": " + result);
			// CONSUME is set whatever the result is. canRetry then decides between buying and
			// SUCCESS from bought.
			session.stage = Stage.CONSUME;
			session.finish();
		}

		@Override
		public boolean canRetry() {
			waitUntilFinished();
			switch (stage) {
			case INVALID:
				stage = Stage.SETUP_READY;
				break;
			case SETUP:
				stage = Stage.QUERY_READY;
				break;
			case QUERY:
				// Example with a leftover purchase: QUERY → CONSUME_READY → CONSUME (bought is
				// false) → BUY_READY → BUY → CONSUME_READY → CONSUME (bought is true) → SUCCESS.
				stage = purchase != null ? Stage.CONSUME_READY : Stage.BUY_READY;
				break;
			case BUY:
				stage = Stage.CONSUME_READY;
				break;
			case CONSUME:
				if (bought) {
					stage = Stage.SUCCESS;
					return false;
				}
				stage = Stage.BUY_READY;
				break;
			default:
				return false;
			}
			// markReady runs only after a move to a READY stage. The default case and SUCCESS
			// return false without it, which ends the session.
			markReady();
			return true;
		}

		@Override
		public boolean isCancelable() {
			// Each started step returns true and leaves finish to its listener. A stage that is
			// not READY finishes at once.
			markRunning();
			switch (stage) {
			case SETUP_READY:
				stage = Stage.SETUP_ING;
				helper.startSetup(new OrderSetupListener(this));
				return true;
			case QUERY_READY:
				stage = Stage.QUERY_ING;
				helper.queryInventory(new OrderInventoryListener(this));
				return true;
			case BUY_READY:
				stage = Stage.BUY_ING;
				helper.launchPurchaseFlow(activity, sku, requestCode, new OrderPurchaseListener(this), payload);
				return true;
			case CONSUME_READY:
				stage = Stage.CONSUME_ING;
				helper.consume(purchase, new OrderConsumeListener(this));
				return true;
			default:
				finish();
				return false;
			}
		}

		@Override
		public ParamsProvider getParamsProvider() {
			// Proof exists only for a purchase bought in this session. Clearing an old purchase
			// alone gives none.
			return bought ? new OrderParamsProvider(this) : null;
		}

		@Override
		public ActivityResultListener getResultListener() {
			return new OrderResultHandler(this);
		}

		@Override
		public int getErrorCode() {
			return stage.ordinal();
		}

		@Override
		public int getStatusCode() {
			// This is 13, the ordinal of SUCCESS, the highest real stage.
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
