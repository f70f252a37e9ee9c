/*
 * Finishes UnbindByPhoneActivity when the back key goes down in its dialog; returning false lets
 * default key handling proceed.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UnbindKeyListener implements DialogInterface.OnKeyListener {

    final UnbindByPhoneActivity activity;

    UnbindKeyListener(UnbindByPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
        }
        return false;
    }
}
