package com.zz.sdk2.api;

import android.content.Context;

import com.zz.billing.sdk2.R;

/**
 * 手机解绑
 *
 */
final class UnbindPhoneThread extends Thread {
	final Context context;
	final String account;
	final String password;
	final String token;

	UnbindPhoneThread(Context context, String account, String password, String token) {
		this.context = context;
		this.account = account;
		this.password = password;
		this.token = token;
	}

	@Override
	public void run() {
		int code = ApiClient.getInstance(this.context).regGetUbv(this.account, this.password,this.token).getCode();
		if (code == 0) {
			AccountChecker.resultMessage = R.string.jar_send_verification_code_ok;
		} else if(code == 2) {
			AccountChecker.resultMessage = R.string.jar_unbind_phone;
		} else if(code == 5) {
			AccountChecker.resultMessage = R.string.jar_frequently_request;
		} else {
			AccountChecker.resultMessage = R.string.jar_send_verification_code_error;
		}
		AccountChecker.handler.post(new UnbindPhoneCallback(this,code));
	}
}
