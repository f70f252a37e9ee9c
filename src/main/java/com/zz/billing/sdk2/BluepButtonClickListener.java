/*
 * Sends every click on the view it is attached to into RechargeActivityBluep.onSubmitClicked,
 * whichever view was clicked.
 */
package com.zz.billing.sdk2;

import android.view.View;

class BluepButtonClickListener implements View.OnClickListener {
    final RechargeActivityBluep bluep;

    BluepButtonClickListener(RechargeActivityBluep bluep) {
        this.bluep = bluep;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        bluep.onSubmitClicked();
    }
}
