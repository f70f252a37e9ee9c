/*
 * Turns a cancel of the feedback progress dialog into an interrupt of the feedback thread, whose
 * loop checks that flag before each record.
 */
package com.zz.sdk2.api;

import android.content.DialogInterface;

class FeedbackCancelListener implements DialogInterface.OnCancelListener {
    final FeedbackManager manager;

    FeedbackCancelListener(FeedbackManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        manager.interruptTask();
    }
}
