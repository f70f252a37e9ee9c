/*
 * Handles the payment screen's result only for an active session whose request code matches: it
 * maps the ResultCode extra to an outcome, then finishes the session. It always returns false.
 */
package com.zz.sdk2.api;

import android.app.Activity;
import android.content.Intent;

import com.zz.billing.sdk2.ActivityResultListener;

class PayResultHandler implements ActivityResultListener {
	final OrderActivityHost.Session host;

	PayResultHandler(OrderActivityHost.Session host) {
		this.host = host;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (host.isActive() && requestCode == host.requestCode) {
			// A result code other than RESULT_OK sets no outcome but still finishes the session.
			if (resultCode == Activity.RESULT_OK) {
				if (data == null) {
					host.setOutcome(OrderActivityHost.Session.Outcome.FAILED);
				} else {
					// A missing ResultCode reads as -100 and, like any unknown code, counts as
					// failure. 1001 passes the intent to handleResultIntent and moves the stage to
					// BILL without setting an outcome.
					int code = data.getIntExtra("ResultCode", -100);
					switch (code) {
					case 1001:
						OrderActivityHost.Session.handleResultIntent(host, data);
						host.stage = OrderActivityHost.Stage.BILL;
						break;
					case 1002:
						host.setOutcome(OrderActivityHost.Session.Outcome.CANCEL);
						break;
					case 1003:
						host.setOutcome(OrderActivityHost.Session.Outcome.FAILED);
						break;
					default:
						host.setOutcome(OrderActivityHost.Session.Outcome.FAILED);
						break;
					}
				}
			}
			host.finish();
		}
		return false;
	}
}
