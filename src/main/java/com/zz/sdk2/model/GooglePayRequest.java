package com.zz.sdk2.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Google Play order: the order number plus the product id and the payload the purchase must
 * carry.
 */
public class GooglePayRequest extends RechargeResult {

	public String productId;
	public String payload;

	@Override
	public void fromJson(JSONObject json) {
		// A null json leaves every field, inherited ones too, unset.
		if (json != null) {
			super.fromJson(json);
			productId = json.optString("productId", null);
			payload = json.optString("payload", null);
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		// A null productId or payload is left out of the output.
		json.put("productId", productId);
		json.put("payload", payload);
		return json;
	}
}
