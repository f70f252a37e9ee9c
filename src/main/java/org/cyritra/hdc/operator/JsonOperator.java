/*
 * Accumulates event parameters in one JSONObject: subclasses write through putInt, putLong and
 * putString, each keyed by a ParamDef, and then call warnIfNull to show a toast for each required
 * key that holds no value. A put is skipped when the stored value already equals the new one, and
 * a JSONException is only printed.
 */
package org.cyritra.hdc.operator;

import org.json.JSONException;
import org.json.JSONObject;

import org.cyritra.hdc.param.ParamDef;
import org.cyritra.hdc.util.Utils;

public abstract class JsonOperator {
	protected JSONObject json = new JSONObject();

	protected JsonOperator() {
	}

	protected void putInt(ParamDef pd, int v) {
		try {
			// optInt falls back to Integer.MIN_VALUE for a missing key, so a missing key is
			// written for any v except that value itself.
			if (json.optInt(pd.getKey(), Integer.MIN_VALUE) != v) {
				json.put(pd.getKey(), v);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void putLong(ParamDef pd, long v) {
		try {
			if (json.optLong(pd.getKey(), Long.MIN_VALUE) != v) {
				json.put(pd.getKey(), v);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void putString(ParamDef pd, String v) {
		try {
			String origin = json.optString(pd.getKey(), null);
			if (origin == null || !origin.equals(v)) {
				json.put(pd.getKey(), v);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void warnIfNull(ParamDef... defs) {
		for (ParamDef pd : defs) {
			if (null == json.optString(pd.getKey(), null)
					&& json.optLong(pd.getKey(), Long.MIN_VALUE) == Long.MIN_VALUE
					&& json.optInt(pd.getKey(), Integer.MIN_VALUE) == Integer.MIN_VALUE
					&& json.opt(pd.getKey()) == null
					&& pd.isRequired()) {
				Utils.showToast(pd.getKey() + " is NULL");
			}
		}
	}

	protected abstract String getEventName();
}
