/*
 * AutoCompleteTextView that can refresh its suggestion list on demand and keeps its drop-down
 * background each time the list is shown. It remembers the last filtered text and the last
 * background set. A temporary flag lets filtering run below the usual threshold.
 */
package com.zz.sdk2.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class LAutoCompleteTextView extends AutoCompleteTextView {

	private CharSequence lastFilterText;
	private int dropDownBackgroundResId;
	private Drawable dropDownBackgroundDrawable;
	private boolean forceFilter = false;

	public LAutoCompleteTextView(Context context) {
		super(context);
	}

	public LAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Calling this method to force the autoCompleteTextView refresh the dropdown
	 */
	public void refreshDropDown() {
		// forceFilter is true only during this call, so enoughToFilter passes even for empty text
		// while the filter request is made.
		forceFilter = true;
		if (lastFilterText != "") {
			performFiltering("", 0);
		} else {
			showDropDown();
		}
		forceFilter = false;
	}

	@Override
	public boolean enoughToFilter() {
		// Returns true when the base threshold is met, and otherwise the current forceFilter
		// value.
		return super.enoughToFilter() ? true : forceFilter;
	}
	
	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		super.performFiltering(text, keyCode);
		lastFilterText = text;
	}

	@Override
	public void setDropDownBackgroundDrawable(Drawable d) {
		super.setDropDownBackgroundDrawable(d);
		dropDownBackgroundResId = 0;
		dropDownBackgroundDrawable = d;
	}

	@Override
	public void setDropDownBackgroundResource(int id) {
		super.setDropDownBackgroundResource(id);
		dropDownBackgroundResId = id;
		dropDownBackgroundDrawable = null;
	}

	/**
	 * After the popup opens, reapplies whichever background setter ran last. Each setter clears
	 * the other's value, and a resource id of 0 counts as unset.
	 */
	@Override
	public void showDropDown() {
		super.showDropDown();
		if (dropDownBackgroundResId != 0) {
			super.setDropDownBackgroundResource(dropDownBackgroundResId);
		} else if (dropDownBackgroundDrawable != null) {
			super.setDropDownBackgroundDrawable(dropDownBackgroundDrawable);
		}
	}
}
