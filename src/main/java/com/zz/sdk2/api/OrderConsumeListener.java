/*
 * Passes each finished consume to the order session's static handleConsume. The sku is read from
 * the session when the callback fires, not when this listener is built.
 */
package com.zz.sdk2.api;

import com.zz.lib.billing.iab.util.BillingResult;
import com.zz.lib.billing.iab.util.Purchase;
import com.zz.lib.billing.iab.util.BillingHelper.ConsumeCallback;

class OrderConsumeListener implements ConsumeCallback {
	final OrderFlowHost.Session order;

	OrderConsumeListener(OrderFlowHost.Session order) {
		this.order = order;
	}

	public void onConsume(Purchase purchase, BillingResult result) {
		OrderFlowHost.Session.handleConsume(order, order.sku, purchase, result);
	}
}
