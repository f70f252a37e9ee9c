/*
 * Confirm handler for the custom activity: it finishes the activity first, then runs the pending
 * action only when one is set.
 */
package com.zz.billing.sdk2;

import android.view.View;

class CustomConfirmClickListener implements View.OnClickListener {

    final CustomActivity activity;

    CustomConfirmClickListener(CustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        if (activity.hasPendingAction()) {
            activity.runPendingAction();
        }
    }
}
