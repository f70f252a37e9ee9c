package com.zz.sdk2.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zz.billing.sdk2.BaseTask;
import com.zz.billing.sdk2.RechargeActivityGameCash;

/**
 * TWM GameCash: its screen pays the content key for the order, and the bill it returns is the
 * proof sent to the server.
 */
public class GamecashHelper {

	private static GamecashHelper instance;

	/**
	 * The context is not read. One instance serves every screen.
	 */
	public static synchronized GamecashHelper getInstance(Context context) {
		if (instance == null) {
			instance = new GamecashHelper();
		}
		return instance;
	}

	public BaseTask createPay(Activity activity, int requestCode, String contentId, String orderNum) {
		Intent intent = new Intent(activity, RechargeActivityGameCash.class);
		// Extra names are case-sensitive and must match what RechargeActivityGameCash reads.
		intent.putExtra("contentID", contentId);
		intent.putExtra("CmgeOrder", orderNum);
		return new OrderActivityHost.Session(activity, requestCode, intent);
	}
}
