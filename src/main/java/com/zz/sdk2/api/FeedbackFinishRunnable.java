package com.zz.sdk2.api;

/**
 * Posted when every stored record has been sent, to close the progress dialog.
 */
class FeedbackFinishRunnable implements Runnable {
	final FeedbackThread thread;

	/**
	 * Must run on the UI thread, since it touches the progress dialog.
	 */
	FeedbackFinishRunnable(FeedbackThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.dismissProgress(null);
	}
}
