/*
 * Handles messages on the thread it was created on and forwards result intents to
 * LoginActivity_old's listener when one is set.
 */
package com.zz.billing.sdk2;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class OldLoginHandler extends Handler {
	final LoginActivity_old activity;

	OldLoginHandler(LoginActivity_old activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// Message carrying the result Intent for the listener
		case 20131129:
			if (activity.listener != null) {
				activity.listener.onResult((Intent) message.obj);
			}
			return;
		}

		// Any other message code falls through to Handler's default handling.
		super.handleMessage(message);
	}

}
