/*
 * Key listener for the email input dialog that finishes the email activity on a back-key press.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;
import android.view.KeyEvent;

class EmailKeyListener implements DialogInterface.OnKeyListener {

    final EmailAddressInputActivity activity;

    EmailKeyListener(EmailAddressInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
        }
        // The event is never consumed, so default dialog key handling still follows.
        return false;
    }
}
