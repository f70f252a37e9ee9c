/*
 * Dismisses the dialog on a confirm click, so any follow-up runs through the dialog's dismiss
 * callback.
 */
package com.zz.billing.sdk2;

import android.view.View;
import android.view.View.OnClickListener;

class DialogConfirmClickListener implements OnClickListener {

    final AutoLoginDialog dialog;

    DialogConfirmClickListener(final AutoLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();

    }
}
