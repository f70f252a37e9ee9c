/*
 * Calls the phone activity's tryAutoLogin on whatever thread runs this runnable.
 */
package com.zz.billing.sdk2;

class LoginPhoneRefreshRunnable implements Runnable {

    final LoginPhoneActivity activity;

    LoginPhoneRefreshRunnable(final LoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tryAutoLogin();
    }
}
