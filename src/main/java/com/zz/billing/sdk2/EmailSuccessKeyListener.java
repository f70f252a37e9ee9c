/*
 * On Back key-down in its dialog, finishes EmailSendSuccessActivity and also asks it to close
 * ChooseBindWayActivity, so the user leaves both screens at once. Returning false leaves the event
 * unconsumed for the dialog.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;
import android.view.KeyEvent;

class EmailSuccessKeyListener implements DialogInterface.OnKeyListener {

    final EmailSendSuccessActivity activity;

    EmailSuccessKeyListener(EmailSendSuccessActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
            activity.closeActivity(ChooseBindWayActivity.class);
        }
        return false;
    }
}
