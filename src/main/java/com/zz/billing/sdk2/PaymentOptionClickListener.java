/*
 * Applies a pick from a payment-option dialog list. It records the row index on the BillingOption,
 * closes the dialog, then refreshes the activity's pay-name label, cost panel and payment-type
 * list from that option.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;

import com.zz.sdk2.session.BillingOption;

class PaymentOptionClickListener implements DialogInterface.OnClickListener {
    final RechargeActivity activity;
    final BillingOption option;

    PaymentOptionClickListener(RechargeActivity activity, BillingOption option) {
        this.activity = activity;
        this.option = option;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row's position and is passed to select unchanged; selecting first
        // lets the three refreshes below read the new choice.
        option.select(which);
        dialog.dismiss();
        RechargeActivity.callUpdatePayNameLabel(activity, option);
        RechargeActivity.callUpdateCostPanel(activity, option);
        activity.payTypeAdapter.notifyDataSetChanged();
    }
}
