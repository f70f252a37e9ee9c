/*
 * After each text change, shows the account field's delete icon when the account text has
 * non-whitespace content and hides it otherwise.
 */
package com.zz.billing.sdk2;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class UserInputWatcher implements TextWatcher {

    final LoginCommonActivity activity;

    UserInputWatcher(final LoginCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Reads the account field directly rather than s. Because of the trim, "   " hides the
        // icon while " a " shows it.
        if (!TextUtils.isEmpty(activity.accountField.getText().toString().trim())) {
            activity.setViewVisibility(R.id.jar_dialog_login_iv_user_delete, View.VISIBLE);
        } else {
            activity.setViewVisibility(R.id.jar_dialog_login_iv_user_delete, View.GONE);
        }
    }

    /**
     * The before-change and on-change hooks stay empty because only the final text decides the
     * icon.
     */
    @Override
    public void beforeTextChanged(final CharSequence s, final int start,
            final int count, final int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start,
            final int before, final int count) {
        // do nothing
    }
}
