/*
 * Closes the bind-phone tip activity when back is pressed on a dialog it is attached to, acting on
 * the key-down event only.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BindPhoneTipKeyListener implements DialogInterface.OnKeyListener {

    final BindPhoneTipActivity activity;

    BindPhoneTipKeyListener(BindPhoneTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The matching key-up falls through, and returning false leaves the key to the dialog's
        // own handling too.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
        }
        return false;
    }
}
