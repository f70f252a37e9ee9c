/*
 * Any button press closes the dialog and then finishes RechargeActivityBluep, whichever button was
 * pressed.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;

class BluepDismissFinishListener implements DialogInterface.OnClickListener {
    final RechargeActivityBluep bluep;

    BluepDismissFinishListener(RechargeActivityBluep bluep) {
        this.bluep = bluep;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        bluep.finish();
    }
}
