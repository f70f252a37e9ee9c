/*
 * Dispatches clicks from the recharge screen's back, amount-select and commit views to
 * RechargeActivity, and drops every click while the activity reports that it is processing.
 */
package com.zz.billing.sdk2;

import android.view.View;

class RechargeButtonClickListener implements View.OnClickListener {
    final RechargeActivity activity;

    RechargeButtonClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Checked before the id, so a second tap on commit while a charge is under way does
        // nothing.
        if (activity.isProcessing()) {
            return;
        }
        int id = v.getId();
        // A view without an id is ignored.
        if (id == View.NO_ID) {
            return;
        }
        if (id == R.id.com_zzsdk2_bt_title_back) {
            activity.closeActivity();
        } else if (id == R.id.com_zzsdk2_bt_amount_select) {
            // The amount-select view gets no action here, and ids that match none of the three
            // views also fall through with no effect.
            return;
        } else if (id == R.id.com_zzsdk2_bt_commit) {
            activity.commitCharge();
        }
    }
}
