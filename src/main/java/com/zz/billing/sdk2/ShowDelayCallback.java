/*
 * When the dialog is shown, posts a RetryRunnable to the activity's handler to run 3000 ms later.
 */
package com.zz.billing.sdk2;

import com.zz.billing.sdk2.AutoLoginDialog.ShowCallback;

class ShowDelayCallback implements ShowCallback {

    final LoginCommonActivity activity;

    ShowDelayCallback(final LoginCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShown() {
        activity.handler.postDelayed(new RetryRunnable(this), 3000);
    }
}
