package com.zz.sdk2.api;

/**
 * Posted after each stored record is sent, to move the progress bar on the UI thread.
 */
class FeedbackProgressRunnable implements Runnable {
	final FeedbackThread thread;

	FeedbackProgressRunnable(FeedbackThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		// Runs on the UI thread. Each post moves the bar by one sent record.
		thread.updateProgress();
	}
}
