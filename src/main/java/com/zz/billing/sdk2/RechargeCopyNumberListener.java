/*
 * Copies the activity's current order number to the clipboard on a dialog button press and
 * confirms with a toast.
 */
package com.zz.billing.sdk2;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

import com.zz.sdk2.api.DialogUtils;

class RechargeCopyNumberListener implements DialogInterface.OnClickListener {

    final RechargeActivity activity;

    RechargeCopyNumberListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // orderNum is read at click time, so this copies the order the activity holds then,
            // not when the dialog was built.
            clipboardManager.setText(activity.orderNum);
            activity.showToast(R.string.com_zzsdk2_recharge_tip_copy_success);
        }
        // Runs whether or not a clipboard was available, and passes false like the other copy
        // listener.
        DialogUtils.setDialogShowing(dialog, false);
    }
}
