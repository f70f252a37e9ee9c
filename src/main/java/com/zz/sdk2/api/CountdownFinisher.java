package com.zz.sdk2.api;

/**
 * Posted to the UI thread to show the stored message and stop the countdown when sending the code
 * failed.
 */
class CountdownFinisher implements Runnable {
	final CountdownTask countdown;
	final int result;
	
	CountdownFinisher(CountdownTask countdown, int result){
		this.countdown = countdown;
		this.result = result;
	}
	
	@Override
	public void run() {
		PrefsUtil.showMessage(countdown.context, AccountChecker.messageRes);
		
		/**
		 * 如果没有成功获取验证码，把计时器停止
		 */
		if(result != 0){
			
			if(null != AccountChecker.countdownTimer){
				AccountChecker.countdownTimer.cancel();
				AccountChecker.countdownTimer.onFinish();
				AccountChecker.countdownTimer = null;
			}
		}
	}
}
