/*
 * Performs a social-network login through SessionManager in the background, then delivers the
 * result and its login mode to the activity on the main thread.
 */
package com.zz.billing.sdk2;

import android.os.AsyncTask;

import com.zz.billing.sdk2.LoginCommonActivity.LoginMode;
import com.zz.sdk2.api.SessionManager;
import com.zz.sdk2.model.LoginResult;

class LoginRequestTask extends AsyncTask<Object, Void, LoginResult> {

    /**
     * Set during the background call and read afterwards, so the result handler knows which mode
     * produced the result.
     */
    private LoginMode loginType;

    final LoginCommonActivity activity;

    LoginRequestTask(final LoginCommonActivity activity) {
        this.activity = activity;
    }

    /**
     * Params are SessionManager, token and LoginMode, in that order. A mode other than the three
     * handled here returns null.
     */
    protected LoginResult requestLogin(final Object... params) {
        SessionManager mgr = (SessionManager) params[0];
        String token = (String) params[1];
        loginType = (LoginMode) params[2];
        LoginResult result = null;
        if (loginType == LoginMode.LOGIN_FACEBOOK) {
            // Without a Facebook helper, the token is sent on its own.
            result = activity.facebookHelper != null ? mgr.loginWithFacebook(token, activity.facebookHelper.getUserId(),
                    activity.facebookHelper.getUserName()) : mgr.loginWithFacebook(token);
        } else if (loginType == LoginMode.LOGIN_VK) {
            result = mgr.loginWithVk(token);
        } else if (loginType == LoginMode.LOGIN_GOOGLEPLAY) {
            // A Google Play token holds two values joined by '|', so "a|b" gives "a" and "b". A
            // token without '|' yields one part, and reading parts[1] throws
            // ArrayIndexOutOfBoundsException.
            String[] parts = token.split("\\|");
            result = mgr.loginWithGoogle(parts[0], parts[1]);
        }

        return result;
    }

    protected void onRequestResult(final LoginResult result) {
        // Ignores the result when this task is no longer the activity's current one.
        if (activity.isCurrentTask(this)) {
            activity.handleLoginResultWithType(result, loginType);
        }
    }

    @Override
    protected LoginResult doInBackground(final Object... params) {
        return requestLogin(params);
    }

    @Override
    protected void onPostExecute(final LoginResult result) {
        onRequestResult(result);
    }
}
