/*
 * Retries the order status query for the activity's current order number, after calling
 * setDialogShowing with true on the dialog.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;

import com.zz.sdk2.api.DialogUtils;

class RechargeRetryClickListener implements DialogInterface.OnClickListener {

    final RechargeActivity activity;

    RechargeRetryClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogUtils.setDialogShowing(dialog, true);
        activity.queryOrder(activity.orderNum);
    }
}
