/*
 * Holds a Mopay pay request and a copy of its request code for activity-result dispatch;
 * onActivityResult returns false for every call without reading its arguments.
 */
package com.zz.sdk2.api;

import android.content.Intent;

import com.zz.billing.sdk2.ActivityResultListener;

class MopayResultListener implements ActivityResultListener {
    final MopayHelper.PayRequest request;
    private final int requestCode;

    MopayResultListener(MopayHelper.PayRequest payRequest) {
        this.request = payRequest;
        this.requestCode = payRequest.requestCode;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        return false;
    }
}
