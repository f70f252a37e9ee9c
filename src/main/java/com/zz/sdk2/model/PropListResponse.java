package com.zz.sdk2.model;

import com.zz.sdk2.session.PayItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The channel list: one PayItem per pay item, read from the array under the items' type key,
 * and whether the summary (and, on wifi, every channel but Google Play) is hidden.
 */
public class PropListResponse extends AuthResult {

	public PayItem[] items;
	private boolean hideSummary;

	@Override
	public void fromJson(JSONObject json) {
		if (json != null) {
			super.fromJson(json);
			hideSummary = json.optBoolean("hideSummary", false);
			// The array key is PayItem's type key, "paies".
			JSONArray array = json.optJSONArray(new PayItem().getTypeKey());
			// With no array, items stays null rather than empty.
			if (array != null) {
				items = new PayItem[array.length()];
				for (int i = 0; i < items.length; i++) {
					items[i] = new PayItem();
					// A non-object entry gives null, and that item keeps every field unset,
					// payType included.
					items[i].fromJson(array.optJSONObject(i));
				}
			}
		}
	}

	public boolean isHideSummary() {
		return hideSummary;
	}
}
