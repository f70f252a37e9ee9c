package com.zz.sdk2.api;

import java.util.List;

/**
 * Helper class to update the UI with the loaded accounts
 */
class ListUpdateRunnable implements Runnable {

	final ListLoadThread loader;

	final List list;

	/**
	 * Constructor
	 * 
	 * @param loader
	 *            Account Loader
	 * @param list
	 *            Loaded accounts
	 */
	ListUpdateRunnable(ListLoadThread loader, List list) {
		this.loader = loader;
		this.list = list;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// Checked again on the handler thread because the helper may have become unready after
		// posting.
		if (loader.helper.isReady()) {
			loader.helper.showAccountSuggestions(list);
		}
	}
}
