package com.zz.billing.sdk2;

import android.content.DialogInterface;

import com.zz.sdk2.api.DialogUtils;

/**
 * OK-button handler that passes the dialog to DialogUtils.setDialogShowing with true and does
 * nothing else.
 */
class RechargeOkListener implements DialogInterface.OnClickListener {

    final RechargeActivity activity;

    RechargeOkListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogUtils.setDialogShowing(dialog, true);
    }
}
