/*
 * Sends a press on any dialog button to RechargeActivityBluep.onDialogConfirmed; which is ignored
 * and the dialog is not dismissed here.
 */
package com.zz.billing.sdk2;

import android.content.DialogInterface;

class BluepDialogClickListener implements DialogInterface.OnClickListener {
    final RechargeActivityBluep bluep;

    BluepDialogClickListener(RechargeActivityBluep bluep) {
        this.bluep = bluep;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        bluep.onDialogConfirmed();
    }
}
