/*
 * A payment reply carrying the order URL plus the success and failure callback URLs, on top of
 * RechargeResult's fields.
 */
package com.zz.sdk2.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRequest extends RechargeResult {

	public String callBackUrl;
	public String orderUrl;
	public String failedCallBackUrl;

	public void fromJson(JSONObject json) {
		if (json != null) {
			super.fromJson(json);
			orderUrl = json.optString("orderUrl", null);
			callBackUrl = json.optString("callBackUrl", null);
			failedCallBackUrl = json.optString("failedCallBackUrl", null);
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		// A null URL is left out of the JSON, because JSONObject.put removes a name whose value is
		// null.
		json.put("orderUrl", orderUrl);
		json.put("callBackUrl", callBackUrl);
		json.put("failedCallBackUrl", failedCallBackUrl);
		return json;
	}
}
