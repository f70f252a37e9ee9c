/*
 * Requests a reset code off the calling thread, stores the message matching the server's code in
 * AccountChecker.resultMessage, and then posts a SendResetCodeCallback to AccountChecker.handler
 * to show that message.
 */
package com.zz.sdk2.api;

import android.content.Context;

import com.zz.billing.sdk2.R;
import com.zz.sdk2.model.UserResult;

final class SendResetCodeThread extends Thread{
	final Context context;
	final String areaCode;
	final String tel;
	
	SendResetCodeThread(Context context, String areaCode, String tel){
		super();
		this.context = context;
		this.areaCode = areaCode;
		this.tel = tel;
	}
	
	@Override
	public void run() {
		UserResult result = ApiClient.getInstance(context).sendResetCode(areaCode, tel);
		
		int code = result.getCode();
		
		// Only 0 counts as success. Codes 1 and 3 get their own messages but still reach the
		// callback as non-zero, so they stop the timer too.
		if(code == 0){
			AccountChecker.resultMessage = R.string.jar_send_verification_code_ok;
		}else if(code == 1){
			AccountChecker.resultMessage = R.string.jar_this_phone_not_bind_account;
		}else if(code == 3){
			AccountChecker.resultMessage = R.string.jar_frequently_request;
		}else {
			AccountChecker.resultMessage = R.string.jar_send_verification_code_error;
		}
		// The message must be set before posting, because the callback reads the shared field
		// rather than receiving the message.
		AccountChecker.handler.post(new SendResetCodeCallback(this, code));
	}
}
