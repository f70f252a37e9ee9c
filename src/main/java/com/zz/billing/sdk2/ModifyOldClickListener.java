/*
 * Routes clicks on the old modify screen: the title back button closes it and the commit button
 * submits.
 */
package com.zz.billing.sdk2;

import android.view.View;

class ModifyOldClickListener implements View.OnClickListener {

    final ModifyActivity_old activity;

    ModifyOldClickListener(ModifyActivity_old activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // While the activity reports busy, any click does nothing, including a commit pressed
        // during a request.
        if (activity.isBusy()) {
            return;
        }
        int id = v.getId();
        // A view with no id cannot match either button.
        if (id == View.NO_ID) {
            return;
        }
        if (id == R.id.com_zzsdk2_bt_title_back) {
            activity.finish();
        } else if (id == R.id.com_zzsdk2_bt_commit) {
            activity.submit();
        }
    }
}
