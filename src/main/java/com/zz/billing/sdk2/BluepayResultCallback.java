/*
 * Shows the outcome of a Bluepay payment in a dialog over the recharge activity, with a title set
 * by the message's code and a body giving that code and the price.
 */
package com.zz.billing.sdk2;

import android.app.AlertDialog;

import com.bluepay.pay.BlueMessage;
import com.bluepay.pay.IPayCallback;

class BluepayResultCallback extends IPayCallback {

    final RechargeActivityBluep activity;
    BluepayResultCallback(RechargeActivityBluep activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished(int code, BlueMessage blueMessage) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // The title uses the code inside the message, not the code parameter, and any value other
        // than 200 counts as a failure.
        String title = (blueMessage.getCode() == 200 ? "Success" : "Fail");
        String message = "Code:" + blueMessage.getCode() + " price:" + blueMessage.getPrice();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.show();
    }
}
