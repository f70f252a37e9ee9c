/*
 * Calls the activity's cancelVerify whenever the AutoLoginDialog it is attached to reports
 * dismissal.
 */
package com.zz.billing.sdk2;

class VerifyCancelListener implements AutoLoginDialog.DismissCallback {

	final ForgetPasswordActivity activity;

	VerifyCancelListener(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismissed() {
		activity.cancelVerify();
	}
}
