package com.zz.lib.billing.iab.util;

import java.util.HashMap;
import java.util.Map;

/**
 * What the user owns and has not consumed yet, by sku.
 */
public class ApiResponse {
	private final Map<String, ApiResult> purchases = new HashMap<String, ApiResult>();

	void add(ApiResult purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	public ApiResult getPurchase(String sku) {
		return purchases.get(sku);
	}
}
