package com.zz.sdk2.api;

import android.content.Context;

import com.zz.billing.sdk2.R;

/** 发送验证码 */
final class SendVerifyCodeThread extends Thread {
	final Context context;
	final String account;
	final String password;
	final String token;

	SendVerifyCodeThread(Context context, String account, String password, String token) {
		this.context = context;
		this.account = account;
		this.password = password;
		this.token = token;
	}

	@Override
	public void run() {
		int code = ApiClient.getInstance(this.context).regGetBv(this.account, this.password, this.token).getCode();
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
		AccountChecker.handler.post(new SendVerifyCodeCallback(this,code));
	}
}
