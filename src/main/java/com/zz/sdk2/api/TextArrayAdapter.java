package com.zz.sdk2.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The adapter, that binds the TextField with the drop-down list
 */
class TextArrayAdapter extends ArrayAdapter {
	final LoginHelper helper;

	/**
	 * Rows use the given resource, which must produce a TextView, since getView casts the row to
	 * one.
	 */
	TextArrayAdapter(LoginHelper loginHelper, Context ctx, int resourceId, List accountItems) {
		super(ctx, resourceId, accountItems);
		helper = loginHelper;
	}

	// Each row is a TextView
	public View getView(int position, View convertView, ViewGroup parent) {

		// The cast fails if the row resource's root view is not a TextView.
		return (TextView) super.getView(position, convertView, parent);
	}

}
