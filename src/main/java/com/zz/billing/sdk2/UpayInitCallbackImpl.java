/*
 * Reacts to Upay initialisation. Code 200 shows and enables the start button and hides the
 * progress bar, and any other code sets a result carrying status_code 4.
 */
package com.zz.billing.sdk2;

import android.content.Intent;
import android.view.View;

import com.upay.billing.sdk.UpayInitCallback;
import com.zz.sdk2.api.Logger;

class UpayInitCallbackImpl implements UpayInitCallback {

    final RechargeActivityUpay activity;

    UpayInitCallbackImpl(RechargeActivityUpay activity) {
        this.activity = activity;
    }

    @Override
    public void onInitResult(int code, String result) {
        if (code != 200) {
            Logger.d("Upay init failed");
            Intent intent = new Intent();
            intent.putExtra("status_code", 4);
            // The failure case sets result code -1, which is RESULT_OK, and leaves the activity
            // open.
            activity.setResult(-1, intent);
        } else {
            Logger.d("Upay init ");
            activity.startButton.setVisibility(View.VISIBLE);
            activity.startButton.setEnabled(true);
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
