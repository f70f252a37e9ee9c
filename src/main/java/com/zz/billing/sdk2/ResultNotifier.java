/*
 * Runs on the manager's handler thread and passes the notifyProm result code to the prom
 * listener's promResult.
 */
package com.zz.billing.sdk2;

import com.zz.sdk2.model.AuthResult;

class ResultNotifier implements Runnable {
	final PropRequestThread requestThread;
	final AuthResult result;

	ResultNotifier(PropRequestThread requestThread, AuthResult result) {
		this.requestThread = requestThread;
		this.result = result;
	}

	@Override
	public void run() {
		requestThread.manager.promListener.promResult(result.getCode());
	}

}
