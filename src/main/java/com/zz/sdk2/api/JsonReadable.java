package com.zz.sdk2.api;

import org.json.JSONObject;

/**
 * A reply class ApiClient fills from the server's JSON object after building it with
 * newInstance().
 */
public interface JsonReadable {

	/**
	 * Called on an instance made by newInstance(), so implementers need a public no-argument
	 * constructor.
	 */
	public void fromJson(JSONObject json);
}
