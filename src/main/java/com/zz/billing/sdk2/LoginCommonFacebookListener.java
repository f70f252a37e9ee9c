/*
 * When Facebook reports a successful login, starts the app's own login request in Facebook mode
 * with the Facebook access token.
 */
package com.zz.billing.sdk2;

import com.zz.billing.sdk2.LoginCommonActivity.LoginMode;
import com.zz.sdk2.api.FacebookHelper.FacebookLoginListener;

class LoginCommonFacebookListener implements FacebookLoginListener {
    final LoginCommonActivity activity;

    LoginCommonFacebookListener(LoginCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        activity.startLoginRequest(activity.facebookHelper.getAccessToken(), LoginMode.LOGIN_FACEBOOK);
    }
}
