package com.zz.sdk2.api;

import android.content.Intent;

import com.zz.billing.sdk2.ActivityResultListener;

class PayResultListener implements ActivityResultListener {
    final PayHandler.PayRequest request;
    private final int requestCode;

    PayResultListener(PayHandler.PayRequest payRequest) {
        this.request = payRequest;
        this.requestCode = payRequest.requestCode;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        return false;
    }
}
