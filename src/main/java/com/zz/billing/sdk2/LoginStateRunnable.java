/*
 * Restores the login activity's login mode through restoreLoginMode when run.
 */
package com.zz.billing.sdk2;

class LoginStateRunnable implements Runnable {

    final LoginCommonActivity activity;

    LoginStateRunnable(final LoginCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.restoreLoginMode();
    }
}
