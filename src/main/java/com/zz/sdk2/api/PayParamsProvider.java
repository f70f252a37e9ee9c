/*
 * Copies the pay session's user id, trade number, pay type and paid price at construction, then
 * returns them as request parameters; the trade number goes out under trans_no.
 */
package com.zz.sdk2.api;

import java.util.HashMap;

import com.zz.billing.sdk2.ParamsProvider;

class PayParamsProvider implements ParamsProvider {
	final OrderActivityHost.Session order;
	String userId;
	String tradeNo;
	String payType;
	String paidPrice;

	PayParamsProvider(OrderActivityHost.Session order) {
		this.order = order;
		this.userId = order.userId;
		this.tradeNo = order.tradeNo;
		this.payType = order.payType;
		this.paidPrice = order.paidPrice;
	}

	public HashMap getParams() {
		HashMap args = new HashMap();
		args.put("userId", userId);
		args.put("trans_no", tradeNo);
		args.put("payType", payType);
		args.put("paidPrice", paidPrice);
		return args;
	}
}
