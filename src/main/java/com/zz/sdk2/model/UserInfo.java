/*
 * An account reply extended with email and tel, where phone is a copy of tel.
 */
package com.zz.sdk2.model;

import java.io.Serializable;

import org.json.JSONObject;

public class UserInfo extends AccountResponse implements Serializable {

	/** 邮箱 */
	public String email;
	/** 手机号 */
	public String tel;
	/** = tel */
	public String phone;


	public void fromJson(JSONObject json) {
		super.fromJson(json);
		// json must be non-null here. Missing keys give empty strings, not null.
		email = json.optString("email");
		tel = json.optString("tel");
		phone = tel;
	}

}
