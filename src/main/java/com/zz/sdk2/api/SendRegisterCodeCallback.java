/*
 * Posted once the register-code request ends: it shows AccountChecker.resultMessage, and for any
 * non-zero result it cancels and finishes AccountChecker.currentTimer, then clears it.
 */
package com.zz.sdk2.api;

class SendRegisterCodeCallback implements Runnable {
	final SendRegisterCodeThread sender;
	final int result;
	
	SendRegisterCodeCallback(SendRegisterCodeThread sender, int result){
		this.sender = sender;
		this.result = result;
	}
	
	@Override
	public void run() {
		PrefsUtil.showMessage(sender.context, AccountChecker.resultMessage);
		
		/**
		 * 如果没有成功获取验证码，把计时器停止
		 */
		if(result != 0){
			
			if(null != AccountChecker.currentTimer){
				AccountChecker.currentTimer.cancel();
				AccountChecker.currentTimer.onFinish();
				AccountChecker.currentTimer = null;
			}
		}
	}
}
