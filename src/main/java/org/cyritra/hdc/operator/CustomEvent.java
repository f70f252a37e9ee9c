/*
 * Free-form event named "custom". Type, subtype and state are set through chained setters, and
 * callers may also put arbitrary int, long or string properties straight into the JSON; each
 * instance comes fresh from create.
 */
package org.cyritra.hdc.operator;

import android.content.Context;

import org.cyritra.hdc.ICustom;
import org.cyritra.hdc.param.EventParam;
import org.json.JSONException;

public class CustomEvent extends BaseEvent implements ICustom {

	private static String eventName = "custom";

	private CustomEvent(Context context) {
		super(context, eventName);
	}

	public synchronized static CustomEvent create(Context context) {
		return new CustomEvent(context);
	}

	@Override
	protected void checkRequiredKeys() {
		super.checkRequiredKeys();
		super.warnIfNull(EventParam.EVENT_TYPE, EventParam.EVENT_SUB_TYPE, EventParam.EVENT_STATE);
	}

	@Override
	public String getEventName() {
		return eventName;
	}

	@Override
	public ICustom setEventProperty(String key, int value) {
		try {
			// Writes only when the stored value differs; an absent key reads as Integer.MIN_VALUE,
			// so setting 5 on an empty event stores 5.
			if (this.json.optInt(key, Integer.MIN_VALUE) != value) {
				this.json.put(key, value);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public ICustom setEventProperty(String key, long value) {
		try {
			if (this.json.optLong(key, Integer.MIN_VALUE) != value) {
				this.json.put(key, value);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public ICustom setEventProperty(String key, String value) {
		try {
			// A missing key reads as null, so the first put always happens and a repeated equal
			// string is left alone; under org.json a null value removes the key.
			String current = this.json.optString(key, null);
			if (current == null || !current.equals(value)) {
				this.json.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public ICustom setEventState(String value) {
		super.putString(EventParam.EVENT_STATE, value);
		return this;
	}

	@Override
	public ICustom setEventSubType(String value) {
		super.putString(EventParam.EVENT_SUB_TYPE, value);
		return this;
	}

	@Override
	public ICustom setEventType(String value) {
		super.putString(EventParam.EVENT_TYPE, value);
		return this;
	}

}
