/*
 * Runs on AccountChecker's handler after a bind-code request. It shows the current
 * AccountChecker.resultMessage and, on any non-zero code, cancels the countdown timer, calls its
 * onFinish and clears it.
 */
package com.zz.sdk2.api;

class SendBindCodeCallback implements Runnable {
	final SendBindCodeThread thread;
	final int code;

	SendBindCodeCallback(SendBindCodeThread thread,int code) {
		this.thread = thread;
		this.code = code;
	}
    @Override
    public void run() {
		PrefsUtil.showToast(thread.context,AccountChecker.resultMessage);
		if(code!=0&&AccountChecker.currentTimer!=null){
			AccountChecker.currentTimer.cancel();
			AccountChecker.currentTimer.onFinish();
			AccountChecker.currentTimer = null;
		}
    }
}
