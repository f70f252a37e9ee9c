/*
 * Treats Back key-down in the feedback dialog like the skip button and finishes with success.
 * Returning false leaves the key for the dialog's own handling.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FeedbackKeyListener implements DialogInterface.OnKeyListener {

    final FeedbackActivity activity;

    FeedbackKeyListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finishWithSuccess();
        }

        return false;
    }
}
