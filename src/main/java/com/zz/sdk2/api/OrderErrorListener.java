package com.zz.sdk2.api;

import com.zz.lib.billing.iab.util.ApiError;
import com.zz.lib.billing.iab.util.ApiResponse;
import com.zz.lib.billing.iab.util.BillingHelper.ErrorCallback;

class OrderErrorListener implements ErrorCallback {
	final OrderFlowHost.Session order;

	OrderErrorListener(OrderFlowHost.Session order) {
		this.order = order;
	}

	/**
	 * The sku is read from the order when the error arrives.
	 */
	public void onError(ApiError error, ApiResponse response) {
		OrderFlowHost.Session.handleError(order, order.sku, error, response);
	}
}
