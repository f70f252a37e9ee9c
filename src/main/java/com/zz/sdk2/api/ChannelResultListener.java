package com.zz.sdk2.api;

import android.content.Intent;

import com.zz.billing.sdk2.ActivityResultListener;

class ChannelResultListener implements ActivityResultListener {
    final ChannelPay.ChannelRequest request;
    private final int requestCode;

    ChannelResultListener(ChannelPay.ChannelRequest channelRequest) {
        this.request = channelRequest;
        this.requestCode = channelRequest.requestCode;
    }

    @Override
    public boolean onActivityResult(int code, int resultCode, Intent intent) {
        return code == requestCode && request.onResult(code, resultCode, intent);
    }
}
