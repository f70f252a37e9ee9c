/*
 * Finishes the ChooseBindWayActivity when the back key goes down while the dialog holds key focus;
 * all other keys and key-up events pass through untouched.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BindWayKeyListener implements DialogInterface.OnKeyListener {
    final ChooseBindWayActivity activity;

    BindWayKeyListener(ChooseBindWayActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is matched, so one back press calls finish once rather than again on
        // key-up.
        if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode !=  KeyEvent.KEYCODE_BACK) {
            return false;
        }
        activity.finish();
        // Returning false even after finishing leaves the key unconsumed, so the dialog's own back
        // handling still runs.
        return false;
    }
}
