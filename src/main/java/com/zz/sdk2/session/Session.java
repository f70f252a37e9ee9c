/*
 * Holds one user's login data. fromJson fills it from a compact JSON object with single-letter
 * keys, and the class is Serializable so it can be passed or stored as a whole.
 */
package com.zz.sdk2.session;

import com.zz.sdk2.api.JsonReadable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Session implements JsonReadable, Serializable {

	public int sdkUserId;
	public String loginName;
	public String password;
	public int autoLogin;// 0不自动登录，1自动
	public String timestamp;
	/**
	 * fromJson never reads this; it is set by the store and by SessionRecord.
	 */
	public long lastLoginTime;
	public String newPassword;

	@Override
	public void fromJson(JSONObject json) {
		// A null json leaves every field untouched, and a missing or JSON-null key resets its
		// field to 0 or null. A wrongly typed value throws and stops parsing there, so earlier
		// fields keep their new values and later ones keep their old.
		if (null != json) {
			try {
				sdkUserId = json.isNull("a") ? 0 : json.getInt("a");
				loginName = json.isNull("b") ? null : json.getString("b");
				password = json.isNull("c") ? null : json.getString("c");
				autoLogin = json.isNull("f") ? 0 : json.getInt("f");
				timestamp = json.isNull("g") ? null : json.getString("g");
				newPassword = json.isNull("j") ? null : json
						.getString("j");
				

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String toString() {
		return "Session [sdkUserId=" + sdkUserId + ", loginName=" + loginName
				+ ", password=" + password + ", autoLogin=" + autoLogin 
				+ ", timestamp=" + timestamp + ", lastLoginTime=" + lastLoginTime 
				+ ", newPassword=" + newPassword + "]";
	}

}
