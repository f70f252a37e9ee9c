/*
 * Empties the password field whenever the delete key goes down in the view this listener is
 * attached to.
 */
package com.zz.billing.sdk2;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

class ClearInputKeyListener implements OnKeyListener {

    final LoginCommonActivity activity;

    ClearInputKeyListener(final LoginCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
            if (activity.passwordField != null) {
                activity.passwordField.setText("");
            }
        }
        // Returning false lets the view still handle the delete key itself.
        return false;
    }
}
