/*
 * Handler that forwards result intents to the recharge activity's listener.
 */
package com.zz.billing.sdk2;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class RechargeHandler extends Handler {

    final RechargeActivity activity;

    RechargeHandler(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only messages whose what equals 20131128 are forwarded, with msg.obj cast to Intent;
        // other codes are dropped. If no listener is set, the message is ignored.
        switch (msg.what) {
            case 20131128:
                if (activity.listener != null) {
                    activity.listener.onResult((Intent) msg.obj);
                }
                return;
            default:
                return;
        }
    }
}
