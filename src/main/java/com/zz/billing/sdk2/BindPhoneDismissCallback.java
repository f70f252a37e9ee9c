/*
 * Whenever the bind-phone dialog is dismissed, for any reason, cancels the activity's pending
 * login.
 */
package com.zz.billing.sdk2;

import com.zz.billing.sdk2.AutoLoginDialog.DismissCallback;

class BindPhoneDismissCallback implements DismissCallback {
    final BindPhoneActivity activity;

    BindPhoneDismissCallback(final BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        activity.cancelLogin();
    }
}
