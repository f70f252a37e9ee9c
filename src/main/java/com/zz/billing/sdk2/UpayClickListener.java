/*
 * Click handler that starts the Upay payment on the recharge activity, whichever view was clicked.
 */
package com.zz.billing.sdk2;

import android.view.View;

class UpayClickListener implements View.OnClickListener {

    final RechargeActivityUpay activity;

    UpayClickListener(RechargeActivityUpay activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startPayment();
    }
}
