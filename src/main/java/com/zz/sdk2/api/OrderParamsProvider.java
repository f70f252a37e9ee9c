/*
 * Copies the order session's id, sku and purchase at construction, so later session changes don't
 * reach it. Status is fixed at "0", and the purchase must be non-null for getParams.
 */
package com.zz.sdk2.api;

import java.util.HashMap;

import com.zz.lib.billing.iab.util.Purchase;
import com.zz.billing.sdk2.ParamsProvider;

class OrderParamsProvider implements ParamsProvider {
	final OrderFlowHost.Session order;
	String orderId;
	String sku;
	Purchase payload;

	OrderParamsProvider(OrderFlowHost.Session order) {
		this.order = order;
		this.orderId = order.orderId;
		this.sku = order.sku;
		this.payload = order.purchase;
	}

	public HashMap getParams() {
		HashMap args = new HashMap();
		args.put("orderId", orderId);
		args.put("sku", sku);
		args.put("status", "0");
		args.put("p_sign", payload.getSign());
		args.put("p_data", payload.getData());
		return args;
	}
}
