/*
 * A payment reply whose extraData and payParams travel under the short JSON keys "_d_" and "_p_",
 * both when reading and when writing.
 */
package com.zz.sdk2.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentResponse extends RechargeResult {

	public String extraData;
	public String payParams;

	public void fromJson(JSONObject json) {
		if (json != null) {
			super.fromJson(json);
			extraData = json.optString("_d_", null);
			payParams = json.optString("_p_", null);
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		json.put("_d_", extraData);
		json.put("_p_", payParams);
		return json;
	}
}
