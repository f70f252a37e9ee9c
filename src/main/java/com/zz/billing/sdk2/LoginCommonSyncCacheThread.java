/*
 * Saves the current account through SessionManager on its own named thread, off the main thread.
 */
package com.zz.billing.sdk2;

import android.content.Context;

import com.zz.sdk2.api.SessionManager;

class LoginCommonSyncCacheThread extends Thread {

    final LoginCommonActivity activity;

    final Context context;

    LoginCommonSyncCacheThread(final LoginCommonActivity activity, final String name) {
        super(name);
        this.activity = activity;
        // The context is taken once, at construction, so run does not touch the activity.
        this.context = activity.getBaseContext();
    }

    @Override
    public void run() {
        SessionManager.getInstance(context).saveCurrentAccount();
    }
}
