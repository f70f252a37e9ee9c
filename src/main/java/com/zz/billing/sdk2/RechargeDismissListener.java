/*
 * On a dialog button press, this only calls DialogUtils.setDialogShowing with true; which button
 * fired is not checked.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;

import com.zz.sdk2.api.DialogUtils;

class RechargeDismissListener implements DialogInterface.OnClickListener {

    final RechargeActivity activity;

    RechargeDismissListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogUtils.setDialogShowing(dialog, true);
    }
}
