/*
 * Click handler that starts a Mopay payment by passing the activity's own purchase field back into
 * its launchPayment method.
 */
package com.zz.billing.sdk2;

import android.view.View;

class MopayClickListener implements View.OnClickListener {

    final RechargeActivityMopay activity;

    MopayClickListener(RechargeActivityMopay activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.launchPayment(activity.purchase);
    }
}
