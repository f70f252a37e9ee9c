/*
 * Flattened copy of a Session's login name, password, last login time and user id. It converts
 * back to a Session and to and from JSON, and its ordering puts the most recent login first when
 * sorted.
 */
package com.zz.sdk2.session;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录记录，按最后登录时间由新到旧排序。
 */
@SuppressWarnings("rawtypes")
public class SessionRecord implements Comparable {
	/**
	 * 登录名。
	 */
	public String loginName;
	/**
	 * 密码。
	 */
	public String password;
	/**
	 * 最后登录时间。
	 */
	public long lastLoginTime;
	public int sdkUserId;

	public SessionRecord(Session session) {
		loginName = session.loginName;
		password = session.password;
		lastLoginTime = session.lastLoginTime;
		sdkUserId = session.sdkUserId;
	}

	/**
	 * Uses the opt getters, so missing keys give an empty string or 0 instead of throwing. The
	 * keys a to d here differ from the keys Session.fromJson reads.
	 */
	public SessionRecord(JSONObject jo) {
		loginName = jo.optString("a");
		password = jo.optString("b");
		lastLoginTime = jo.optLong("c");
		sdkUserId = jo.optInt("d");
	}

	/**
	 * Returns -1 when this record is newer or r is null, 1 when it is older, and 0 on equal times.
	 * Example: with times 200 and 100 the result is -1, so an ascending sort places the record
	 * with time 200 first.
	 */
	public int compareLastLogin(SessionRecord r) {
		int result = -1;
		if (r != null) {
			if (lastLoginTime == r.lastLoginTime) {
				result = 0;
			} else if (lastLoginTime <= r.lastLoginTime) {
				result = 1;
			}
		}
		return result;
	}

	public Session toSession() {
		Session session = new Session();
		session.loginName = loginName;
		session.sdkUserId = sdkUserId;
		// Records hold no auto-login value, so every restored session gets 1.
		session.autoLogin = 1;
		session.lastLoginTime = lastLoginTime;
		session.password = password;
		return session;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("a", loginName);
		jo.put("b", password);
		jo.put("c", lastLoginTime);
		jo.put("d", sdkUserId);
		return jo;
	}

	/**
	 * Returns an empty string when building the JSON fails.
	 */
	public String toJsonString() {
		String jsonStr = "";
		try {
			jsonStr = toJson().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonStr;
	}

	@Override
	public int compareTo(Object o) {
		return compareLastLogin((SessionRecord) o);
	}
	
	public String getUpperLoginName(){
		return loginName == null ? "" : loginName.toUpperCase();
	}

}
