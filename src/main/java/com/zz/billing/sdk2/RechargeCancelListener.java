/*
 * Stops the recharge in progress when its dialog is cancelled, leaving the activity open.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;

class RechargeCancelListener implements DialogInterface.OnCancelListener {

    final RechargeActivity activity;

    RechargeCancelListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelRecharge();
    }
}
