/*
 * Removes the internal parameter named __e_pm__ from a request's name-value pairs. ALLOWED_KEYS is
 * a fixed set of account field names filled once when the class loads.
 */
package com.zz.sdk2.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class ParamCodec {
	private static final HashSet ALLOWED_KEYS = new HashSet();

	static {
		ALLOWED_KEYS.add("loginName");
		ALLOWED_KEYS.add("password");
		ALLOWED_KEYS.add("newPassword");
		ALLOWED_KEYS.add("nickName");
		ALLOWED_KEYS.add("deviceNum");
	}

	public static List stripPaymentMarker(List values) {
		BasicNameValuePair marker = null;
		for (Iterator it = values.iterator(); it.hasNext();) {
			BasicNameValuePair param = (BasicNameValuePair) it.next();
			if ("__e_pm__".equals(param.getName())) {
				marker = param;
				break;
			}
		}
		// Only the first pair with that name is removed, from a copy. When none is found, the same
		// list object comes back, so this method never modifies the caller's list.
		if (marker != null) {
			// Only the count is logged: the values hold passwords.
			Logger.log("req-org:" + values.size() + " params");
			List nvps = new ArrayList();
			nvps.addAll(values);
			nvps.remove(marker);
			values = nvps;
		}
		return values;
	}

	public static void logJson(JSONObject json) {
	}

}
