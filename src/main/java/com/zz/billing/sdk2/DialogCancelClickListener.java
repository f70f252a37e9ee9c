/*
 * Dismisses the dialog when the cancel button is clicked, which also stops its carousel and runs
 * its dismiss callback.
 */
package com.zz.billing.sdk2;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {

    final AutoLoginDialog dialog;

    DialogCancelClickListener(final AutoLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }
}
