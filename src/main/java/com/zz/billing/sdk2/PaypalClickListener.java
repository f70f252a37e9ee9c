/*
 * Click handler that forwards the click, together with its view, to the PayPal activity's
 * onBuyPressed.
 */
package com.zz.billing.sdk2;

import android.view.View;

class PaypalClickListener implements View.OnClickListener {

    final RechargeActivityPaypal activity;

    PaypalClickListener(RechargeActivityPaypal activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBuyPressed(view);
    }
}
