package com.zz.sdk2.api;

import com.zz.lib.billing.iab.util.ApiError;
import com.zz.lib.billing.iab.util.BillingHelper.SuccessCallback;

class OrderSuccessListener implements SuccessCallback {
	final OrderFlowHost.Session order;

	OrderSuccessListener(OrderFlowHost.Session order) {
		this.order = order;
	}

	/**
	 * Any failure is passed to the session's failure handler.
	 */
	public void onFailure(ApiError error) {
		OrderFlowHost.Session.handleFailure(order, error);
	}
}
