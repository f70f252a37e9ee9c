/*
 * A query reply that adds a token to AuthResult and hands lookupMessage the same three status
 * messages as LoginResponse.
 */
package com.zz.sdk2.model;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryResult extends AuthResult {

	private static final String[] statusMessages = { "成功", "用户不存在", "密码错误" };

	@Override
	protected String getStatusMessage(Integer status) {
		return lookupMessage(statusMessages, "未知错误", 0, status);
	}
	
	public String token;

	@Override
	public void fromJson(JSONObject json) {
		if(json!=null){
			super.fromJson(json);
			token = json.optString("token",null);
		}
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		// The token key is written only when a token was read, so a reply without one is written
		// back without it.
		if(token!=null){
			json.put("token", token);
		}
		return json;
	}
}
