/*
 * Closes the login activity when the back key is pressed while the dialog that this listener is
 * attached to has focus.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;

class BackKeyListener implements OnKeyListener {

    final LoginCommonActivity activity;

    BackKeyListener(final LoginCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode,
            final KeyEvent event) {
        // Only the key-down half acts, so one press finishes the activity once. Returning false in
        // every case keeps the dialog's own key handling in place.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
        }
        return false;
    }
}
