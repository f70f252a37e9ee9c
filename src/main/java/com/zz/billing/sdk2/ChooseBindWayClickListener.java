/*
 * Click handler on the bind-way chooser that starts CustomActivity from the chooser's base
 * context, without finishing the chooser itself.
 */
package com.zz.billing.sdk2;

import android.content.Intent;
import android.view.View;

class ChooseBindWayClickListener implements View.OnClickListener {

    final ChooseBindWayActivity activity;

    ChooseBindWayClickListener(ChooseBindWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getBaseContext(), CustomActivity.class);
        activity.startActivity(intent);
    }
}
