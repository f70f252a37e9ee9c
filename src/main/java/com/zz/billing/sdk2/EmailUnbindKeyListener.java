/*
 * Finishes EmailUnbindActivity on Back key-down in its dialog. The key-up is ignored, and
 * returning false lets the dialog handle the key as well.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;
import android.view.KeyEvent;

class EmailUnbindKeyListener implements DialogInterface.OnKeyListener {

    final EmailUnbindActivity activity;

    EmailUnbindKeyListener(EmailUnbindActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
        }
        return false;
    }
}
