/*
 * Runs an account-and-password login through SessionManager on a background thread, then hands the
 * response to the activity on the main thread.
 */
package com.zz.billing.sdk2;

import android.os.AsyncTask;

import com.zz.sdk2.api.SessionManager;
import com.zz.sdk2.model.LoginResponse;

class CommonLoginTask extends AsyncTask<Object, Void, LoginResponse> {

    final LoginCommonActivity activity;

    CommonLoginTask(final LoginCommonActivity activity) {
        this.activity = activity;
    }

    /**
     * Expects params in the order SessionManager, account, password. A shorter array or a
     * different order fails with an exception in the background.
     */
    protected LoginResponse loginInBackground(final Object... params) {
        SessionManager mgr = (SessionManager) params[0];
        String account = (String) params[1];
        String password = (String) params[2];

        return mgr.login(account, password);
    }

    protected void onLoginResult(final LoginResponse result) {
        // Drops the result when the activity no longer tracks this task as its current one.
        if (activity.isCurrentTask(this)) {
            activity.handleLoginResponse(result);
        }
    }

    @Override
    protected LoginResponse doInBackground(final Object... params) {
        return loginInBackground(params);
    }

    @Override
    protected void onPostExecute(final LoginResponse result) {
        onLoginResult(result);
    }
}
