/*
 * Forwards the loading dialog's dismissal to the phone registration activity's onLoadingDismissed.
 */
package com.zz.billing.sdk2;

class RegisterPhoneDismissCallback implements AutoLoginDialog.DismissCallback {

    final RegisterPhoneActivity activity;

    RegisterPhoneDismissCallback(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        activity.onLoadingDismissed();
    }
}
