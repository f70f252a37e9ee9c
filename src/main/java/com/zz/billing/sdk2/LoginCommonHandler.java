/*
 * Main-thread handler that passes a result Intent to the activity's listener when a message with
 * code 20131129 arrives. Messages with other codes get the default Handler handling.
 */
package com.zz.billing.sdk2;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class LoginCommonHandler extends Handler {

    final LoginCommonActivity activity;

    LoginCommonHandler(final LoginCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
        case 20131129:
            // Without a listener the result Intent is dropped.
            if (activity.listener != null) {
                activity.listener.onResult((Intent) msg.obj);
            }
            break;
        default:
            super.handleMessage(msg);
            break;
        }
    }
}
