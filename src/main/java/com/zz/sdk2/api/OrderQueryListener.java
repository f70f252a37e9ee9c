package com.zz.sdk2.api;

import com.zz.lib.billing.iab.util.ApiError;
import com.zz.lib.billing.iab.util.ApiResult;
import com.zz.lib.billing.iab.util.BillingHelper.QueryCallback;

class OrderQueryListener implements QueryCallback {
	final OrderFlowHost.Session order;

	OrderQueryListener(OrderFlowHost.Session order) {
		this.order = order;
	}

	/**
	 * The query result is handed to the session together with the order's current sku.
	 */
	public void onQuery(ApiError error, ApiResult response) {
		OrderFlowHost.Session.handleQuery(order, order.sku, error, response);
	}
}
