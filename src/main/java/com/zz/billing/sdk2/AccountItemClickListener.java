/*
 * Fills the login form from the chosen row of the activity's account list by copying that row's
 * login name and password into the account and password fields.
 */
package com.zz.billing.sdk2;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class AccountItemClickListener implements OnItemClickListener {

    final LoginCommonActivity activity;

    AccountItemClickListener(final LoginCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        String account = activity.accountAdapter.getAccountName(position);
        String password = activity.accountAdapter.getAccountPassword(position);
        // Focus moves to the account field first. A row whose name or password is empty or null
        // leaves that field's current text unchanged.
        activity.accountField.requestFocus();
        if (!TextUtils.isEmpty(account)) {
            activity.accountField.setText(account);
        }
        if (!TextUtils.isEmpty(password)) {
            activity.passwordField.setText(password);
        }
    }
}
