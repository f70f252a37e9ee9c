/*
 * Forwards activity results to the order's own resultListener only while the order is active;
 * otherwise it returns false, reporting the result as unhandled.
 */
package com.zz.sdk2.api;

import android.content.Intent;

import com.zz.billing.sdk2.ActivityResultListener;

class OrderResultHandler implements ActivityResultListener {
	final OrderFlowHost.Session order;

	OrderResultHandler(OrderFlowHost.Session order) {
		this.order = order;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (order.isActive()) {
			return order.resultListener.onActivityResult(requestCode, resultCode, data);
		}
		return false;
	}
}
