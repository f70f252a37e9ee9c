/*
 * Routes clicks by view id: the commit button submits the feedback, the skip button finishes the
 * activity as successful, and any other view is ignored.
 */
package com.zz.billing.sdk2;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.com_zzsdk2_dl_feedback_bt_commit) {
            activity.submit();
        } else if (id == R.id.com_zzsdk2_dl_feedback_bt_skip) {
            activity.finishWithSuccess();
        }
    }
}
