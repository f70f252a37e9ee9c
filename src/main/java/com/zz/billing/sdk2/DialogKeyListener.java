/*
 * Finishes FindActivity when Back is pressed on its dialog. It acts on key-down only, and
 * returning false leaves the key unconsumed, so the dialog's own handling still runs.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {

    final FindActivity activity;

    DialogKeyListener(FindActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
        }
        return false;
    }
}
