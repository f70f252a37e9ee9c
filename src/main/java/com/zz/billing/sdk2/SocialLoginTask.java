/*
 * Logs in through Facebook or VK off the UI thread. If this is still LoginPhoneActivity's current
 * task, it passes the result together with the login type to the activity.
 */
package com.zz.billing.sdk2;

import android.os.AsyncTask;

import com.zz.sdk2.model.LoginResult;
import com.zz.sdk2.api.SessionManager;

class SocialLoginTask extends AsyncTask {

    final LoginPhoneActivity activity;
    /**
     * Set in doInBackground and read in onSocialLoginDone. AsyncTask makes sure doInBackground
     * completes before onPostExecute runs.
     */
    private LoginPhoneActivity.LoginType loginType;

    SocialLoginTask(LoginPhoneActivity activity) {
        this.activity = activity;
    }

    protected LoginResult runSocialLogin(Object... params) {
        SessionManager sessionManager = (SessionManager) params[0];
        String credential = (String) params[1];
        LoginPhoneActivity.LoginType type = (LoginPhoneActivity.LoginType) params[2];
        loginType = type;
        if (type == LoginPhoneActivity.LoginType.LOGIN_FACEBOOK) {
            return sessionManager.loginWithFacebook(credential);
        }
        if (type == LoginPhoneActivity.LoginType.LOGIN_VK) {
            return sessionManager.loginWithVk(credential);
        }
        // Any other type yields null, which still reaches handleLoginResultWithType along with
        // that type.
        return null;
    }

    protected void onSocialLoginDone(LoginResult result) {
        if (activity.isCurrentTask(this)) {
            activity.handleLoginResultWithType(result, loginType);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return runSocialLogin(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onSocialLoginDone((LoginResult) result);
    }
}
