/*
 * Requests a phone-unbinding verification code off the UI thread. It stores a message resource for
 * the result in AccountChecker.resultMessage, then posts SendUnbindCodeCallback to
 * AccountChecker.handler.
 */
package com.zz.sdk2.api;

import android.content.Context;

import com.zz.billing.sdk2.R;

/**
 * 手机解绑
 *
 */
final class SendUnbindCodeThread extends Thread {
	final Context context;
	final String areaCode;
	final String tel;
	final String accessToken;

	SendUnbindCodeThread(Context context, String areaCode, String tel, String accessToken) {
		this.context = context;
		this.areaCode = areaCode;
		this.tel = tel;
		this.accessToken = accessToken;
	}

	@Override
	public void run() {
		int code = ApiClient.getInstance(this.context).sendUnbindCode(this.areaCode, this.tel, this.accessToken).getCode();
		// There is no separate code-3 case here. Codes 2 and 5 have their own messages, and
		// everything else except 0 shows the generic error.
		if (code == 0) {
			AccountChecker.resultMessage = R.string.jar_send_verification_code_ok;
		} else if(code == 2) {
			AccountChecker.resultMessage = R.string.jar_unbind_phone;
		} else if(code == 5) {
			AccountChecker.resultMessage = R.string.jar_frequently_request;
		} else {
			AccountChecker.resultMessage = R.string.jar_send_verification_code_error;
		}
		AccountChecker.handler.post(new SendUnbindCodeCallback(this,code));
	}
}
