package com.zz.sdk2.api;

import android.view.View;
import android.widget.AdapterView;

/**
 * Clicking an item fills the input field with its account
 * 
 */
class ItemSelectListener implements AdapterView.OnItemClickListener {

	final LoginHelper helper;

	/**
	 * Constructor
	 * 
	 */
	ItemSelectListener(LoginHelper loginHelper) {
		helper = loginHelper;
	}

	/**
	 * Items that are not AccountItem are ignored; the item's password goes into passwordInput, which
	 * may be null.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof LoginHelper.AccountItem) {
			LoginHelper.AccountItem ai = (LoginHelper.AccountItem) item;
			if (helper.passwordInput != null) {
				helper.passwordInput.setText(ai.getPassword());
			}
		}
	}
}
