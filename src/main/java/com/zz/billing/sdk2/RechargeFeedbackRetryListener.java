/*
 * Resubmits feedback for the stored params through the recharge activity when the dialog button is
 * pressed, then calls setDialogShowing with false.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;

import com.zz.sdk2.api.DialogUtils;

class RechargeFeedbackRetryListener implements DialogInterface.OnClickListener {

    final RechargeActivity activity;
    final ParamsProvider params;

    RechargeFeedbackRetryListener(RechargeActivity activity, ParamsProvider params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The submission is started before the dialog call.
        RechargeActivity.callSubmitFeedback(activity, params);
        DialogUtils.setDialogShowing(dialog, false);
    }
}
