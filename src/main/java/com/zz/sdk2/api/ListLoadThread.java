package com.zz.sdk2.api;

import android.content.Context;
import android.os.Handler;

import java.util.List;

/**
 * Background thread to load the list of accounts
 */
class ListLoadThread extends Thread {
	final LoginHelper helper;
	final Context context;

	/**
	 * Constructor
	 * 
	 * @param helper
	 *            Owning login helper
	 * @param name
	 *            Thread name
	 * @param context
	 *            Context to be used
	 */
	ListLoadThread(LoginHelper helper, String name, Context context) {
		super(name);
		this.helper = helper;
		this.context = context;
	}

	@Override
	public void run() {
		// The readiness check runs again after the blocking load, since the helper may stop being
		// ready in the meantime.
		// The handler is read once: reset on the UI thread may clear it after isReady.
		Handler handler = helper.handler;
		if (handler != null && helper.isReady()) {
			// Posted to the handler so UI work happens on its thread, not on this background
			// thread.
			handler.post(new EmptyUiRunnable(this));
		}

		// Get all accounts (blocking)
		final List list = SessionManager.getAccounts(context);
		handler = helper.handler;
		if (handler != null && helper.isReady()) {
			// Update the array-list
			handler.post(new ListUpdateRunnable(this, list));
		}
	}

}
