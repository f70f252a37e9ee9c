/*
 * Extends a payment request reply with an authCode and a facMemId, which are read from and written
 * to JSON under those same key names.
 */
package com.zz.sdk2.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthOrderResponse extends PaymentRequest {

	public String authCode;// 鉴权码
	public String facMemId;

	public void fromJson(JSONObject json) {
		if (json != null) {
			super.fromJson(json);
			authCode = json.optString("authCode", null);
			facMemId = json.optString("facMemId", null);
		}
	}

	@Override
	protected boolean isRetryError(int err) {
		// Error 3 counts as retryable in addition to whatever codes the parent already treats as
		// retryable.
		return super.isRetryError(err) || err == 3;
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		json.put("authCode", authCode);
		json.put("facMemId", facMemId);
		return json;
	}
}
