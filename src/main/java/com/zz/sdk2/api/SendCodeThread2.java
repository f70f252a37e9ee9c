package com.zz.sdk2.api;

import android.content.Context;

import com.zz.billing.sdk2.R;
import com.zz.sdk2.model.UserResult;

/**
 * Requests a code off the main thread and hands the outcome to the main looper through
 * AccountChecker.handler.
 */
final class SendCodeThread2 extends Thread {

	final Context context;
	final String username;
	final String pattern1;

	SendCodeThread2(Context context, String username, String pattern1) {
		this.context = context;
		this.username = username;
		this.pattern1 = pattern1;
	}

	public void run() {
		UserResult rv = ApiClient.getInstance(context).regGetRv(username, pattern1);
		int code = rv.getCode();

		// Server codes 0, 1 and 3 map to specific messages; any other code, including 2, falls
		// back to the generic error.
		switch (code) {
		case 0:
			AccountChecker.resultMessage = R.string.jar_send_verification_code_ok;
			break;
		case 1:
			AccountChecker.resultMessage = R.string.jar_send_verification_code_used_phone_number;
			break;
		
		case 3:
			AccountChecker.resultMessage = R.string.jar_frequently_request;
			break;
		default:
			AccountChecker.resultMessage = R.string.jar_send_verification_code_error;
			break;
		}

		// resultMessage is written before posting so the finisher can read it on the handler's
		// thread.
		AccountChecker.handler.post(new CountdownFinisher(this, code));
	}
}
