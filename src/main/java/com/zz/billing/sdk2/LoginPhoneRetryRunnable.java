/*
 * Runs the delayed phone login. If login is still enabled, it starts the activity's login task
 * with the stored region code, phone number and password, then hands that task to the activity.
 */
package com.zz.billing.sdk2;

import com.zz.sdk2.api.SessionManager;

class LoginPhoneRetryRunnable implements Runnable {

    final LoginPhoneDelayCallback owner;

    LoginPhoneRetryRunnable(LoginPhoneDelayCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        // Dismissing the dialog sets enabled to false before it nulls loginTask, so this check
        // skips a cancelled login.
        if (owner.activity.enabled) {
            owner.activity.loginTask.execute(SessionManager.getInstance(owner.activity.getBaseContext()),
                owner.activity.regionCode,
                owner.activity.phoneNumber,
                owner.activity.password);
            owner.activity.attachLoginTask(owner.activity.loginTask);
        }
    }
}
