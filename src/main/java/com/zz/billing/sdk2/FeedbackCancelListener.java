/*
 * Cancelling the feedback dialog cancels FeedbackActivity's task in progress.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;

class FeedbackCancelListener implements DialogInterface.OnCancelListener {

    final FeedbackActivity activity;

    FeedbackCancelListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelTask();
    }
}
