package com.zz.sdk2.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A log-in reply that also names the account: its id, SDK user id and login name. */
public class AccountResponse extends LoginResponse {

	public int id;// 用户ID
	public String username2;
	public long sdkUserId;// SDK的用户ID
	public String account; // 用户的登陆名

	@Override
	public void fromJson(JSONObject json) {
		// A null json skips the parent as well and leaves id and sdkUserId at 0, not -1.
		if(json!=null){
			super.fromJson(json);
			// Missing numeric ids become -1 so they cannot be mistaken for a real id of 0.
			id = json.optInt("id",-1);
			// This reads the same "username" key that LoginResponse stores in username.
			username2 = json.optString("username",null);
			sdkUserId = json.optLong("sdkuserid",-1);
			// A missing login name stays null.
			account = json.optString("account",null);
		}
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		json.put("id", id);
		// Runs after LoginResponse.toJson, so username2 replaces the username written there.
		json.put("username", username2);
		json.put("sdkuserid", sdkUserId);
		json.put("account", account);
		return json;
	}
}
