/*
 * On a dialog button press, copies to the clipboard the feedback text that the recharge activity
 * builds from the params provider. It then shows a success toast and calls
 * DialogUtils.setDialogShowing with false.
 */
package com.zz.billing.sdk2;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

import com.zz.sdk2.api.DialogUtils;

class RechargeCopyListener implements DialogInterface.OnClickListener {

    final RechargeActivity activity;
    final ParamsProvider params;

    RechargeCopyListener(RechargeActivity activity, ParamsProvider params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses the older android.text.ClipboardManager, which sets plain text.
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service, nothing is copied and no toast is shown, but the dialog call
        // below still runs.
        if (clipboardManager != null) {
            clipboardManager.setText(RechargeActivity.callBuildFeedbackParams(activity, params));
            activity.showToast(R.string.com_zzsdk2_recharge_tip_copy_success);
        }
        DialogUtils.setDialogShowing(dialog, false);
    }
}
