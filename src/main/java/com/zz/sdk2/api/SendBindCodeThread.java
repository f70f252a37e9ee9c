/*
 * Requests a phone-binding verification code off the UI thread. It turns the server's code into a
 * message resource in AccountChecker.resultMessage, then posts SendBindCodeCallback to
 * AccountChecker.handler to show it.
 */
package com.zz.sdk2.api;

import android.content.Context;

import com.zz.billing.sdk2.R;

/** 发送验证码 */
final class SendBindCodeThread extends Thread {
	final Context context;
	final String areaCode;
	final String tel;
	final String accessToken;

	SendBindCodeThread(Context context, String areaCode, String tel, String accessToken) {
		this.context = context;
		this.areaCode = areaCode;
		this.tel = tel;
		this.accessToken = accessToken;
	}

	@Override
	public void run() {
		int code = ApiClient.getInstance(this.context).sendBindCode(this.areaCode, this.tel, this.accessToken).getCode();
		// Only code 0 counts as sent. Codes 2, 3 and 5 get their own messages and any other code
		// the generic error, and every non-zero code stops the countdown timer in the callback.
		if (code == 0) {
			AccountChecker.resultMessage = R.string.jar_send_verification_code_ok;
		} else  if(code == 3) {
			AccountChecker.resultMessage = R.string.jar_get_code_phone_already_bind;
		} else if(code == 5) {
			AccountChecker.resultMessage = R.string.jar_frequently_request;
		} else if(code == 2) {
			AccountChecker.resultMessage = R.string.jar_already_bind_phone_tip;
		} else {
			AccountChecker.resultMessage = R.string.jar_send_verification_code_error;
		}
		AccountChecker.handler.post(new SendBindCodeCallback(this,code));
	}
}
