/*
 * Passes an activity result to its PayPal request only when the incoming code equals the request
 * code copied at construction; a mismatch returns false without calling the request.
 */
package com.zz.sdk2.api;

import android.content.Intent;

import com.zz.billing.sdk2.ActivityResultListener;

class PaypalResultListener implements ActivityResultListener {
    final PaypalHelper.PaypalRequest request;
    private final int requestCode;

    PaypalResultListener(PaypalHelper.PaypalRequest paypalRequest) {
        this.request = paypalRequest;
        this.requestCode = paypalRequest.requestCode;
    }

    @Override
    public boolean onActivityResult(int code, int resultCode, Intent intent) {
        return code == requestCode && request.onResult(code, resultCode, intent);
    }
}
