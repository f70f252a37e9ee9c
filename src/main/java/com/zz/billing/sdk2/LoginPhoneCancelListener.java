/*
 * Stops the phone activity's login in progress when the watched dialog is cancelled. A plain
 * dismiss without a cancel does not trigger it.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

class LoginPhoneCancelListener implements OnCancelListener {

    final LoginPhoneActivity activity;

    LoginPhoneCancelListener(final LoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        activity.cancelLogin();
    }
}
