/*
 * Passes the tapped list row's position to RechargeActivity.callSelectPayItem with false as the
 * third argument; the clicked view and row id are ignored.
 */
package com.zz.billing.sdk2;

import android.view.View;
import android.widget.AdapterView;

class RechargeItemClickListener implements AdapterView.OnItemClickListener {
    final RechargeActivity activity;

    RechargeItemClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView parent, View v, int index, long id) {
        RechargeActivity.callSelectPayItem(activity, index, false);
    }
}
