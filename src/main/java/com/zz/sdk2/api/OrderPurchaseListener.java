package com.zz.sdk2.api;

import com.zz.lib.billing.iab.util.BillingResult;
import com.zz.lib.billing.iab.util.Purchase;
import com.zz.lib.billing.iab.util.BillingHelper.PurchaseCallback;

/**
 * Ends the buy step; a cancel, a failure or a null purchase leaves the session failed.
 */
class OrderPurchaseListener implements PurchaseCallback {
	final OrderFlowHost.Session order;

	OrderPurchaseListener(OrderFlowHost.Session order) {
		this.order = order;
	}

	/**
	 * The purchase result is handed to the session together with the order's current sku.
	 */
	public void onPurchaseFinished(BillingResult result, Purchase purchase) {
		OrderFlowHost.Session.handlePurchase(order, order.sku, result, purchase);
	}
}
