/*
 * Holds the common status of a server reply and turns it into messages. fromJson is the only place
 * that sets responded, so hasResponse, isOk, isSuccess and isValid all stay false until a non-null
 * object is read. Subclasses call it first and then read their own keys. getErrorDesc prefers the
 * server's description and otherwise looks the code up in a table. Subclasses can supply their own
 * table through getStatusMessage and lookupMessage, and their own retry codes through
 * isRetryError.
 */
package com.zz.sdk2.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.zz.sdk2.api.JsonReadable;

/**
 * The base of every server reply: the status under "result" (0 is success), and the optional
 * "error" and "error_description". A reply that never arrived keeps code -1 and hasResponse false.
 */
public class AuthResult implements JsonReadable, Serializable {

	/**
	 * Indexed by status with offset 0: code 0 gives "success", 1 gives "failed", and anything else
	 * gives the default.
	 */
	private static final String[] statusMessages = { "success", "failed" };

	private boolean responded;
	private int code = -1;
	private String error;
	private String errorDescription;

	@Override
	public void fromJson(JSONObject json) {
		if (json != null) {
			responded = true;
			// A reply without "result" keeps -1, so it counts as responded but not successful.
			code = json.optInt("result", -1);
			// The null fallback keeps absent keys null, which lets getErrorDesc fall back to the
			// table.
			error = json.optString("error", null);
			errorDescription = json.optString("error_description", null);
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("result", code);
		json.put("error", error);
		json.put("error_description", errorDescription);
		return json;
	}

	public boolean hasResponse() {
		return responded;
	}

	public boolean isOk() {
		return hasResponse();
	}

	public boolean isSuccess() {
		return responded && code == 0;
	}

	public boolean isValid() {
		return isSuccess();
	}

	public int getCode() {
		return code;
	}

	public Integer getErrorCode() {
		return code;
	}

	protected boolean isRetryError(int err) {
		return false;
	}

	public boolean isServerError() {
		// False here, because the base isRetryError accepts no code; a subclass override changes
		// this.
		return isRetryError(code);
	}

	public String getError() {
		return error;
	}

	public String getErrorDesc() {
		return errorDescription != null ? errorDescription : getStatusMessage(code);
	}

	public String getMessage() {
		return getErrorDesc();
	}

	protected String getStatusMessage(Integer status) {
		return lookupMessage(statusMessages, "unknown error", 0, status);
	}

	/** messages[status - offset], or dflt when the status is outside the table. */
	protected String lookupMessage(String[] messages, String dflt, int offset, Integer status) {
		if (status == null || messages == null) {
			return dflt;
		}
		// Example: status 1 with offset 0 gives index 1, "failed"; status -1 gives index -1 and
		// the default.
		int i = status - offset;
		return i >= 0 && i < messages.length ? messages[i] : dflt;
	}
}
