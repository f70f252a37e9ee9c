/*
 * Broadcast receiver whose onReceive body is empty, so every delivered intent is ignored.
 */
package com.zz.billing.sdk2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReferrerReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
