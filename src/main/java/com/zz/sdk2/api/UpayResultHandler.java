/*
 * Adapts an activity-result callback to UpayHelper's flow callback. It passes the request code,
 * result code and intent through unchanged and returns the callback's boolean.
 */
package com.zz.sdk2.api;

import android.content.Intent;

import com.zz.billing.sdk2.ActivityResultListener;

class UpayResultHandler implements ActivityResultListener {

        final UpayHelper.FlowCallback listener;

        UpayResultHandler(UpayHelper.FlowCallback listener) {
            this.listener = listener;
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return listener.onFlowResult(requestCode, resultCode, data);
        }
    }
