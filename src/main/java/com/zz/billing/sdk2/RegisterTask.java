/*
 * Registers an account in the background through the SessionManager passed as the first argument,
 * then delivers the result to RegisterActivity.
 */
package com.zz.billing.sdk2;

import android.os.AsyncTask;

import com.zz.sdk2.model.UserResult;
import com.zz.sdk2.api.SessionManager;

class RegisterTask extends
        AsyncTask<Object, Integer, UserResult> {

    final RegisterActivity activity;

    RegisterTask(RegisterActivity activity) {
        this.activity = activity;
    }

    protected UserResult requestRegister(Object... params) {
        // params must hold the SessionManager and then two strings, which go to register with an
        // empty third argument.
        SessionManager sessionManager = (SessionManager) params[0];
        return sessionManager.register((String) params[1], (String) params[2],
                "");
    }

    protected void onRegisterResult(UserResult result) {
        // Results from a task that has been superseded are ignored.
        if (activity.isCurrentTask(this)) {
            activity.handleRegisterResult(result);
        }
    }

    @Override
    protected UserResult doInBackground(Object... params) {
        return requestRegister(params);
    }

    @Override
    protected void onPostExecute(UserResult result) {
        onRegisterResult(result);
    }
}
