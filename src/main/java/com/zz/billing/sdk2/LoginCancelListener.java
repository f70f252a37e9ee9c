/*
 * Cancels the login in progress when the watched dialog is cancelled, for example by the back key.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

class LoginCancelListener implements OnCancelListener {

    final LoginCommonActivity activity;

    LoginCancelListener(final LoginCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        activity.cancelLogin();
    }
}
