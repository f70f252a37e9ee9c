/*
 * Once Facebook login succeeds, starts the phone activity's social login with the Facebook access
 * token and the Facebook login type.
 */
package com.zz.billing.sdk2;

import com.zz.sdk2.api.FacebookHelper.FacebookLoginListener;

class LoginPhoneFacebookListener implements FacebookLoginListener {
    final LoginPhoneActivity activity;

    LoginPhoneFacebookListener(LoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        activity.startSocialLogin(activity.facebookHelper.getAccessToken(), LoginPhoneActivity.LoginType.LOGIN_FACEBOOK);
    }
}
