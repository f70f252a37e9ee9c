/*
 * Finishes RechargeActivity when the dialog it is set on is cancelled, for example by the back
 * key.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;

/**
 * Cancelling only finishes the activity; nothing else is reset or reported here.
 */
class RechargeBackCancelListener implements DialogInterface.OnCancelListener {
    final RechargeActivity activity;

    RechargeBackCancelListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
