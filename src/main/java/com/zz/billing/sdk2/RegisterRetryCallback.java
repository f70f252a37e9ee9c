package com.zz.billing.sdk2;

class RegisterRetryCallback implements AutoLoginDialog.DismissCallback {

    final RegisterActivity activity;

    RegisterRetryCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        activity.onLoadingDismissed();
    }
}
