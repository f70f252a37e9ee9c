/*
 * Background thread that saves the current account through the session manager, away from the UI
 * thread.
 */
package com.zz.billing.sdk2;

import android.content.Context;

import com.zz.sdk2.api.SessionManager;

class LoginPhoneSyncCacheThread extends Thread {

    final Context context;
    final LoginPhoneActivity activity;

    LoginPhoneSyncCacheThread(LoginPhoneActivity activity, String name) {
        super(name);
        this.activity = activity;
        // The context is taken in the constructor, on the creating thread, so run only reads the
        // stored value.
        context = activity.getBaseContext();
    }

    @Override
    public void run() {
        SessionManager.getInstance(context).saveCurrentAccount();
    }
}
