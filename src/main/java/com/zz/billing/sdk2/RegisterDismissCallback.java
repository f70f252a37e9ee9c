/*
 * Forwards the loading dialog's dismissal to the register activity's onLoadingDismissed.
 */
package com.zz.billing.sdk2;

class RegisterDismissCallback implements AutoLoginDialog.DismissCallback {

    final RegisterActivity activity;

    RegisterDismissCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        activity.onLoadingDismissed();
    }
}
