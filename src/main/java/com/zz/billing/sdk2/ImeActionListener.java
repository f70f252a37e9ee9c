/*
 * Consumes the keyboard's Go action by returning true for it and false for every other action, and
 * starts nothing itself.
 */
package com.zz.billing.sdk2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class ImeActionListener implements OnEditorActionListener {

    final LoginCommonActivity activity;

    ImeActionListener(final LoginCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(final TextView view, final int actionId,
            final KeyEvent event) {
        // Returning false lets the editor apply its default handling for any other action.
        return (actionId == EditorInfo.IME_ACTION_GO);
    }
}
