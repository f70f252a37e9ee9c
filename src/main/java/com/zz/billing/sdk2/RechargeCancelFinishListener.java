/*
 * Finishes RechargeActivity whenever the dialog it is attached to is cancelled, the same behaviour
 * as RechargeBackCancelListener.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;

class RechargeCancelFinishListener implements DialogInterface.OnCancelListener {
    final RechargeActivity activity;

    RechargeCancelFinishListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
