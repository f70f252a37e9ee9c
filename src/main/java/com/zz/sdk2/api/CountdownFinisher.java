package com.zz.sdk2.api;

/**
 * Posted to the UI thread to show the stored message and stop the countdown when sending the code
 * failed.
 */
class CountdownFinisher implements Runnable {
	final SendCodeThread2 countdown;
	final int result;
	
	CountdownFinisher(SendCodeThread2 countdown, int result){
		this.countdown = countdown;
		this.result = result;
	}
	
	@Override
	public void run() {
		PrefsUtil.showMessage(countdown.context, AccountChecker.resultMessage);
		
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
