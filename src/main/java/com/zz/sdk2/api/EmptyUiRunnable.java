/*
 * The account loader posts this before its blocking load; run does nothing.
 */
package com.zz.sdk2.api;

class EmptyUiRunnable implements Runnable {
	final ListLoadThread loader;

	EmptyUiRunnable(ListLoadThread loader) {
		this.loader = loader;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
	}
}
