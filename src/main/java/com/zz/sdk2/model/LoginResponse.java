/*
 * A login reply parsed from JSON. On top of AuthResult's data it reads a verification code, a
 * username, a tel-panel flag and an access token, and it is valid only if the code is present. Its
 * status messages come from a three-entry table that is passed to lookupMessage with an
 * unknown-error default.
 */
package com.zz.sdk2.model;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends AuthResult {

	private static final String[] statusMessages = { "成功", "用户不存在", "密码错误" };

	@Override
	protected String getStatusMessage(Integer status) {
		return lookupMessage(statusMessages, "未知错误", 0, status);
	}
	
	public String code;// 验证Token
	public String username;// 用户名
	public String accessToken;// 提交验证使用的TOKEN
	public int telPanel;// 是否手机短信用户，1 是 0否
	public String token;// = accessToken
	public String loginName;// = account, else username
	

	public void fromJson(JSONObject json) {
		if(json!=null){
			super.fromJson(json);
			code = json.optString("code",null);
			username = json.optString("username",null);
			telPanel = json.optInt("telPanel",0);
			accessToken = json.optString("access_token",null);
			// token copies accessToken. loginName takes "account" when that key is present and
			// otherwise the username just read; for example, {"username":"a"} gives loginName "a".
			token = accessToken;
			loginName = json.optString("account", username);
		}
	}
	
	@Override
	public boolean isValid() {
		return code!=null && super.isValid();
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		// Without a code none of these keys are written. loginName and token are never written at
		// all.
		if(code!=null){
			json.put("code", code);
			json.put("telPanel", telPanel);
			json.put("username", username);
			json.put("access_token", accessToken);
		}
		return json;
	}
	
	public boolean isTelPanel(){
		return telPanel == 1;
	}

	/** Code 3: the account is on the black list. */
	public boolean isAccountLocked(){
		return hasResponse() && getCode() == 3;
	}
}
