/*
 * Click handler that finishes its FindActivity_old only for the title back button; a view without
 * an id returns early.
 */
package com.zz.billing.sdk2;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final FindActivity_old activity;

	BackClickListener(FindActivity_old activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == View.NO_ID) {
			return;
		}
		if (id == R.id.com_zzsdk2_bt_title_back) {
			activity.finish();
		}
	}
}
