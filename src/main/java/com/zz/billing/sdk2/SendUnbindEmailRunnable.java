package com.zz.billing.sdk2;

import com.zz.sdk2.api.ApiClient;

/**
 * Sends the unbind request with the account's access token and email; either outcome hides loading on
 * the handler's thread.
 */
class SendUnbindEmailRunnable implements Runnable {

    final EmailUnbindActivity activity;

    SendUnbindEmailRunnable(EmailUnbindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs off the UI thread; results are posted back through the activity's handler
        if (ApiClient.getInstance(activity.getBaseContext()).unbindEmail(activity.userInfo.token, activity.userInfo.email).isSuccess()) {
            activity.handler.post(new UnbindSuccessRunnable(this));
        } else {
            activity.handler.post(new UnbindDismissRunnable(this));
        }

    }
}
