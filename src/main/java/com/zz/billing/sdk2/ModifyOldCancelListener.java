/*
 * Cancels the password change of ModifyActivity_old when its dialog is cancelled, for example by
 * back or by a touch outside it.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;

class ModifyOldCancelListener implements DialogInterface.OnCancelListener {

    final ModifyActivity_old activity;

    ModifyOldCancelListener(ModifyActivity_old activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelModify();
    }
}
