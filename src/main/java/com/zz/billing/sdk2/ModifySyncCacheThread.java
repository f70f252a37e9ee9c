/*
 * Worker thread for ModifyActivity that saves the current account via SessionManager, away from
 * the UI thread.
 */
package com.zz.billing.sdk2;

import android.content.Context;

import com.zz.sdk2.api.SessionManager;

class ModifySyncCacheThread extends Thread {

    final ModifyActivity activity;

    ModifySyncCacheThread(ModifyActivity activity, String name) {
        super(name);
        this.activity = activity;
    }

    @Override
    public void run() {
        // Unlike the login variant, this reads the context inside run, on the worker thread.
        Context context = activity.getBaseContext();
        SessionManager.getInstance(context).saveCurrentAccount();
    }
}
