package com.zz.sdk2.api;

import com.zz.lib.billing.iab.util.BillingResult;
import com.zz.lib.billing.iab.util.Inventory;
import com.zz.lib.billing.iab.util.BillingHelper.InventoryCallback;

/**
 * Ends the query step; the session keeps the owned purchase of its sku, if any.
 */
class OrderInventoryListener implements InventoryCallback {
	final OrderFlowHost.Session order;

	OrderInventoryListener(OrderFlowHost.Session order) {
		this.order = order;
	}

	/**
	 * The sku is read from the order when the inventory arrives.
	 */
	public void onInventoryLoaded(BillingResult result, Inventory inventory) {
		OrderFlowHost.Session.handleInventory(order, order.sku, result, inventory);
	}
}
