/*
 * Finishes the recharge activity from a dialog button, whichever button fired.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;

class RechargeFinishListener implements DialogInterface.OnClickListener {

    final RechargeActivity activity;

    RechargeFinishListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
