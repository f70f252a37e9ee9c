package com.zz.sdk2.api;

import com.zz.lib.billing.iab.util.BillingResult;
import com.zz.lib.billing.iab.util.BillingHelper.SetupCallback;

/**
 * Ends the set-up step; only success moves the session's stage on.
 */
class OrderSetupListener implements SetupCallback {
	final OrderFlowHost.Session order;

	OrderSetupListener(OrderFlowHost.Session order) {
		this.order = order;
	}

	/**
	 * The set-up result, failed or not, is passed to the session.
	 */
	public void onSetupFinished(BillingResult result) {
		OrderFlowHost.Session.handleSetup(order, result);
	}
}
