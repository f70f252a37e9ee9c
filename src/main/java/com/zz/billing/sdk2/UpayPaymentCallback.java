/*
 * Turns a Upay payment result into an activity result and closes the recharge screen. Trade status
 * 200 gives status_code 1, 110 gives 3 and any other status gives 2, each with result code -1, so
 * callers must read status_code to tell the outcomes apart. Progress updates are only logged.
 */
package com.zz.billing.sdk2;

import android.content.Intent;
import android.util.Log;

import com.upay.billing.sdk.UpayCallback;

class UpayPaymentCallback implements UpayCallback {

    final RechargeActivityUpay activity;

    UpayPaymentCallback(RechargeActivityUpay activity) {
        this.activity = activity;
    }

    @Override
    public void onPaymentResult(String paymentMethod, String transactionId, int tradeStatus, String message, String extra) {
        Log.i("RechargeActivityUpay", "paymentResult");

        if (tradeStatus == 200) {
            Intent intent = new Intent();
            intent.putExtra("status_code", 1);
            activity.setResult(-1, intent);
            activity.finish();
        } else if (tradeStatus == 110) {
            Intent intent = new Intent();
            intent.putExtra("status_code", 3);
            activity.setResult(-1, intent);
            activity.finish();
        } else {
            // Only this failure branch logs the message and the trade status.
            Log.e("RechargeActivityUpay", "paymentResult" + message + tradeStatus);
            Intent intent = new Intent();
            intent.putExtra("status_code", 2);
            activity.setResult(-1, intent);
            activity.finish();
        }
    }

    @Override
    public void onTradeProgress(String paymentMethod, String transactionId, int progress, int totalProgress, String status, int tradeStatus) {
        Log.i("RechargeActivityUpay", "tradeProgress");
    }
}
