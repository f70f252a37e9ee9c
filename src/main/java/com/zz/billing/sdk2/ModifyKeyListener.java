/*
 * Finishes the modify activity when back is pressed on its dialog, acting only on key-down.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ModifyKeyListener implements DialogInterface.OnKeyListener {

    final ModifyActivity activity;

    ModifyKeyListener(ModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
        }
        // Returning false does not consume the key, so the dialog's own back handling still runs.
        return false;
    }
}
