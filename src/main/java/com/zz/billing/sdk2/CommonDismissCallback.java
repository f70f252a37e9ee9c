/*
 * When the dialog is dismissed, marks the activity as no longer loading, cancels its login and
 * drops its task reference.
 */
package com.zz.billing.sdk2;

import com.zz.billing.sdk2.AutoLoginDialog.DismissCallback;

class CommonDismissCallback implements DismissCallback {

    final LoginCommonActivity activity;

    CommonDismissCallback(final LoginCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        // Clearing loading first stops a pending RetryRunnable from starting the login after the
        // dialog is gone.
        activity.loading = false;
        activity.cancelLogin();
        activity.loginTask = null;
    }
}
