package com.zz.sdk2.model;

import com.zz.sdk2.session.ParamFilter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The channel list: one ParamFilter per pay item, read from the array under the items' type key,
 * and whether the summary (and, on wifi, every channel but Google Play) is hidden.
 */
public class PropListResponse extends AuthResult {

	public ParamFilter[] items;
	private boolean hideSummary;

	@Override
	public void fromJson(JSONObject json) {
		if (json != null) {
			super.fromJson(json);
			hideSummary = json.optBoolean("hideSummary", false);
			JSONArray array = json.optJSONArray(new ParamFilter().getTypeKey());
			if (array != null) {
				items = new ParamFilter[array.length()];
				for (int i = 0; i < items.length; i++) {
					items[i] = new ParamFilter();
					items[i].fromJson(array.optJSONObject(i));
				}
			}
		}
	}

	public boolean isHideSummary() {
		return hideSummary;
	}
}
