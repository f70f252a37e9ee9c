/*
 * When the dialog is cancelled, this cancels the recharge in progress and then dismisses the
 * dialog explicitly.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;

class RechargeCancelDismissListener implements DialogInterface.OnCancelListener {

    final RechargeActivity activity;

    RechargeCancelDismissListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelRecharge();
        dialog.dismiss();
    }
}
