/*
 * When the auto-login dialog appears, this schedules a login attempt on the activity's handler.
 */
package com.zz.billing.sdk2;

class LoginPhoneDelayCallback implements AutoLoginDialog.ShowCallback {

    final LoginPhoneActivity activity;

    LoginPhoneDelayCallback(LoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShown() {
        Runnable loginAction = new LoginPhoneRetryRunnable(this);
        // The attempt fires after 3000 ms, and the runnable checks activity.enabled again at that
        // point.
        activity.handler.postDelayed(loginAction, 3000);
    }
}
