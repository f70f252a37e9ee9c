/*
 * Sends a registration code on a background thread and maps the API result code to a message
 * resource in AccountChecker.resultMessage. It then posts a callback carrying the raw code to
 * AccountChecker's handler.
 */
package com.zz.sdk2.api;

import android.content.Context;

import com.zz.billing.sdk2.R;
import com.zz.sdk2.model.UserResult;

final class SendRegisterCodeThread extends Thread {

	final Context context;
	final String areaCode;
	final String tel;

	SendRegisterCodeThread(Context context, String areaCode, String tel) {
		this.context = context;
		this.areaCode = areaCode;
		this.tel = tel;
	}

	public void run() {
		// A blocking call, which is why it runs on this thread rather than the caller's.
		UserResult result = ApiClient.getInstance(context).sendRegisterCode(areaCode, tel);
		int code = result.getCode();

		// Codes 0, 1 and 3 each get their own message; any other value, including 2, falls to the
		// generic error.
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

		// resultMessage is written before posting so the callback can read it on the handler's
		// thread.
		AccountChecker.handler.post(new SendRegisterCodeCallback(this, code));
	}
}
