/*
 * When the auto-login dialog is dismissed, this disables the phone login and cancels the pending
 * login task.
 */
package com.zz.billing.sdk2;

class LoginPhoneCloseCallback implements AutoLoginDialog.DismissCallback {

    final LoginPhoneActivity activity;

    LoginPhoneCloseCallback(LoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        // Clearing enabled first means a queued LoginPhoneRetryRunnable skips its run.
        activity.enabled = false;
        activity.cancelLogin();
        activity.loginTask = null;
    }
}
