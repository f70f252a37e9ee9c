/*
 * Google Play login listener that keeps a reference to the login activity.
 */
package com.zz.billing.sdk2;

import com.zz.sdk2.api.GooglePlayLogin.LoginListener;

class LoginCommonGooglePlayListener implements LoginListener {
    final LoginCommonActivity activity;

    LoginCommonGooglePlayListener(LoginCommonActivity activity) {
        this.activity = activity;
    }
}
