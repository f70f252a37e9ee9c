/*
 * Closes the whole recharge activity when the attached dialog is cancelled, instead of only
 * stopping the recharge as RechargeCancelListener does.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;

class RechargeCancelExitListener implements DialogInterface.OnCancelListener {

    final RechargeActivity activity;

    RechargeCancelExitListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
