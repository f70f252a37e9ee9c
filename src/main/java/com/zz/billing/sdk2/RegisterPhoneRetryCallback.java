package com.zz.billing.sdk2;

class RegisterPhoneRetryCallback implements AutoLoginDialog.DismissCallback {

    final RegisterPhoneActivity activity;

    RegisterPhoneRetryCallback(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        activity.onLoadingDismissed();
    }
}
