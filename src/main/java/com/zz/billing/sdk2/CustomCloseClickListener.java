/*
 * Click handler that closes the custom activity and does not run any pending action it holds.
 */
package com.zz.billing.sdk2;

import android.view.View;

class CustomCloseClickListener implements View.OnClickListener {

    final CustomActivity activity;

    CustomCloseClickListener(CustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
