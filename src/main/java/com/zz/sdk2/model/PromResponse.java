/*
 * A reply carrying a price, a prom_token and a propId, all kept as strings. Any of them is null
 * when its key is missing from the JSON.
 */
package com.zz.sdk2.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PromResponse extends AuthResult {

	public String price;
	public String promToken;
	/** 商户计费点 id **/
	public String propId;

	public void fromJson(JSONObject json) {
		if (json != null) {
			super.fromJson(json);
			price = json.optString("price", null);
			promToken = json.optString("prom_token", null);
			propId = json.optString("propId", null);
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		json.put("propId", propId);
		json.put("price", price);
		json.put("prom_token", promToken);
		return json;
	}
}
