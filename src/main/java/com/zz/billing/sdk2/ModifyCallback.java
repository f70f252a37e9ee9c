/*
 * Cancels the pending password change when the modify screen's auto-login dialog is dismissed.
 */
package com.zz.billing.sdk2;

class ModifyCallback implements AutoLoginDialog.DismissCallback {

    final ModifyActivity activity;

    ModifyCallback(ModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        activity.cancelModify();
    }
}
