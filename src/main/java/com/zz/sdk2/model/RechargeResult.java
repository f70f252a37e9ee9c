/*
 * Base of the payment replies: adds the cmgeOrder string to AuthResult's fields, left null when
 * the JSON lacks it.
 */
package com.zz.sdk2.model;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeResult extends AuthResult {

	public String cmgeOrder;

	@Override
	public void fromJson(JSONObject json) {
		if(json!=null){		
			super.fromJson(json);
			cmgeOrder = json.optString("cmgeOrder",null);
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		json.put("cmgeOrder", cmgeOrder);
		return json;
	}
}
