/*
 * Handles messages posted to a LoginHelper's handler; the one code it knows shows or hides the
 * owner activity's clear-input button from arg1, where 1 shows it and 0 hides it.
 */
package com.zz.sdk2.api;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zz.billing.sdk2.R;

class ActivityHandler extends Handler{

	final LoginHelper owner;
	
	ActivityHandler(LoginHelper loginHelper) {
		this.owner = loginHelper;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 切换清除输入按钮的显示
		case 20131128: {
			View v = owner.activity
					.findViewById(R.id.com_zzsdk2_bt_clean_input);
			// A layout without the button turns the message into a no-op.
			if (v == null)
				return;
			// Visibility changes only on a real switch; any other arg1, or a state that already
			// matches, leaves the view as it is.
			if (msg.arg1 == 1 && v.getVisibility() == View.GONE) {
				v.setVisibility(View.VISIBLE);
			} else if (msg.arg1 == 0 && v.getVisibility() == View.VISIBLE) {
				v.setVisibility(View.GONE);
			}
			return;
		}
		}
	}
}
