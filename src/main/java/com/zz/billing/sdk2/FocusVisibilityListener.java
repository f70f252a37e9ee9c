/*
 * Shows the delete button only while the watched view has focus.
 */
package com.zz.billing.sdk2;

import android.view.View;
import android.view.View.OnFocusChangeListener;

class FocusVisibilityListener implements OnFocusChangeListener {

    final LoginCommonActivity activity;

    FocusVisibilityListener(final LoginCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        activity.deleteButton.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        // Gaining focus hides the placeholder view if there is one. Losing focus does not show it
        // again.
        if (hasFocus && activity.placeholderView != null) {
            activity.placeholderView.setVisibility(View.GONE);
        }
    }
}
