/*
 * Runs a phone registration in the background through the SessionManager passed as the first
 * argument, then hands the result to RegisterPhoneActivity.
 */
package com.zz.billing.sdk2;

import android.os.AsyncTask;

import com.zz.sdk2.model.UserResult;
import com.zz.sdk2.api.SessionManager;

class RegisterPhoneTask extends AsyncTask<Object, Integer, UserResult> {

    final RegisterPhoneActivity activity;

    RegisterPhoneTask(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    protected UserResult requestPhoneRegister(Object... params) {
        // params must hold the SessionManager followed by four strings, which go to
        // registerWithPhone in order with an empty final argument.
        SessionManager sessionManager = (SessionManager) params[0];
        return sessionManager.registerWithPhone((String) params[1], (String) params[2],
                (String) params[3], (String) params[4], "");
    }

    protected void onPhoneRegisterResult(UserResult result) {
        // The result is dropped when the activity no longer treats this task as current.
        if (activity.isCurrentTask(this)) {
            activity.handleRegisterResult(result);
        }
    }

    @Override
    protected UserResult doInBackground(Object... params) {
        return requestPhoneRegister(params);
    }

    @Override
    protected void onPostExecute(UserResult result) {
        onPhoneRegisterResult(result);
    }
}
