/*
 * When run, saves a given Session through SessionManager, using the context of the receiver's
 * activity at that moment.
 */
package com.zz.billing.sdk2;

import com.zz.billing.sdk2.LoginCommonActivity.Receiver;
import com.zz.sdk2.api.SessionManager;
import com.zz.sdk2.session.Session;

class SaveAccountRunnable implements Runnable {

    final Receiver receiver;

    final Session account;

    SaveAccountRunnable(final Receiver receiver, final Session account) {
        this.receiver = receiver;
        this.account = account;
    }

    @Override
    public void run() {
        SessionManager.getInstance(receiver.activity.getBaseContext()).saveAccount(account);
    }
}
