package com.zz.lib.billing.iab.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service signs it: the purchase data (JSON) and its signature, with
 * the fields read from the data.
 */
public class Purchase {
	private final String data;
	private final String sign;
	private final String orderId;
	private final String sku;
	private final String token;

	public Purchase(String data, String sign) throws JSONException {
		// Invalid JSON throws here, before any field is set.
		JSONObject json = new JSONObject(data);
		this.data = data;
		this.sign = sign;
		orderId = json.optString("orderId");
		sku = json.optString("productId");
		// purchaseToken is preferred and "token" is the fallback; with neither, the token is an
		// empty string.
		token = json.optString("purchaseToken", json.optString("token"));
	}

	public String getData() {
		return data;
	}

	public String getSign() {
		return sign;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getSku() {
		return sku;
	}

	public String getToken() {
		return token;
	}
}
