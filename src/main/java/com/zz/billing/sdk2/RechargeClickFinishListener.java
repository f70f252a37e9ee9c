/*
 * Finishes RechargeActivity on a press of any dialog button; which is ignored and the dialog is
 * not dismissed first.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;

class RechargeClickFinishListener implements DialogInterface.OnClickListener {
    final RechargeActivity activity;

    RechargeClickFinishListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
