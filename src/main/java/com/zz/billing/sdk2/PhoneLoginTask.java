/*
 * Logs in with a phone number off the UI thread via SessionManager.loginWithPhone. The
 * LoginResponse goes to LoginPhoneActivity only while this task is still the activity's current
 * one.
 */
package com.zz.billing.sdk2;

import android.os.AsyncTask;

import com.zz.sdk2.model.LoginResponse;
import com.zz.sdk2.api.SessionManager;

class PhoneLoginTask extends AsyncTask {

    final LoginPhoneActivity activity;

    PhoneLoginTask(LoginPhoneActivity activity) {
        this.activity = activity;
    }

    /**
     * Params are read in this order: session manager, region code, phone number, password.
     * LoginPhoneRetryRunnable passes them the same way.
     */
    protected LoginResponse runLogin(Object... params) {
        SessionManager sessionManager = (SessionManager) params[0];
        String regionCode = (String) params[1];
        String phoneNumber = (String) params[2];
        String password = (String) params[3];
        return sessionManager.loginWithPhone(regionCode, phoneNumber, password);
    }

    protected void onLoginDone(LoginResponse response) {
        // A superseded login still completes its request, and only its response is discarded.
        if (activity.isCurrentTask(this)) {
            activity.handleLoginResponse(response);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return runLogin(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onLoginDone((LoginResponse) result);
    }
}
