/*
 * Runs three seconds after the login dialog appears. If the activity is still loading at that
 * point, starts the login that suits its mode.
 */
package com.zz.billing.sdk2;

import com.zz.billing.sdk2.LoginCommonActivity.LoginMode;
import com.zz.sdk2.api.FacebookHelper;
import com.zz.sdk2.api.GooglePlayLogin;
import com.zz.sdk2.api.SessionManager;
import com.zz.sdk2.api.VkHelper;

class RetryRunnable implements Runnable {

    final ShowDelayCallback callback;

    RetryRunnable(final ShowDelayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // When loading has been cleared, as CommonDismissCallback does on dismiss, nothing runs.
        if (callback.activity.loading) {
            // With a live Facebook session, repeats the Facebook login by clicking the Facebook
            // button in the other-login view.
            if (((callback.activity.loginMode == LoginMode.LOGIN_FACEBOOK) && (FacebookHelper.isLoggedIn()))) {
                callback.activity.prepareFacebookLogin();
                callback.activity.otherLoginView.findViewById(R.id.jar_dialog_login_other_fb_loginbutton).performClick();
            } else if ((callback.activity.loginMode == LoginMode.LOGIN_VK && VkHelper.isLoggedIn())
                    || (callback.activity.loginMode == LoginMode.LOGIN_VK && GooglePlayLogin
                            .isLoggedIn((callback.activity)))) {
            } else {
                // In VK mode with VK or Google Play reporting a login, nothing is started. Every
                // other case executes the stored account-and-password task with the saved account
                // and password, then hands the task to monitorTask.
                callback.activity.loginTask.execute(SessionManager.getInstance(callback.activity.getBaseContext()),
                        callback.activity.account, callback.activity.password);
                callback.activity.monitorTask(callback.activity.loginTask);
            }
        }
    }
}
