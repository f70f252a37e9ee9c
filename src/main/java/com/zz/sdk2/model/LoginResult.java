/*
 * An account reply that also carries a password, read from and written back under the "password"
 * key.
 */
package com.zz.sdk2.model;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResult extends AccountResponse {

	public String password;

	@Override
	public void fromJson(JSONObject json) {
		if(json!=null){
			super.fromJson(json);
			password = json.optString("password",null);
		}
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		json.put("password", password);
		return json;
	}

}
