/*
 * On a dialog button press, this calls setDialogShowing with true and then has the recharge
 * activity show the feedback detail for the stored params.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;

import com.zz.sdk2.api.DialogUtils;

class RechargeFeedbackDetailListener implements DialogInterface.OnClickListener {

    final RechargeActivity activity;
    final ParamsProvider params;

    RechargeFeedbackDetailListener(RechargeActivity activity, ParamsProvider params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog flag is set before the detail is shown.
        DialogUtils.setDialogShowing(dialog, true);
        RechargeActivity.callShowFeedbackDetail(activity, params);
    }
}
