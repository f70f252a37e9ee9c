/*
 * Checks an account for password reset off the main thread, then dismisses the loading dialog and
 * routes the result. Success and error codes 16, 17 and 18 all open the bind-way screen with the
 * returned phone and email; they differ only in the two boolean flags. Code 3 shows the
 * user-not-found toast, and any other code shows a generic failure toast.
 */
package com.zz.billing.sdk2;

import android.os.AsyncTask;

import com.zz.sdk2.model.UserInfo;
import com.zz.sdk2.api.ApiClient;

class ResetAccountCheckTask extends
        AsyncTask<Object, Integer, UserInfo> {

    final ResetToInputAccountActivity activity;
    final String account;
    final AutoLoginDialog dialog;

    ResetAccountCheckTask(ResetToInputAccountActivity activity, String account,
                          AutoLoginDialog dialog) {
        this.activity = activity;
        this.account = account;
        this.dialog = dialog;
    }

    /**
     * The task arguments are ignored; the account comes from the constructor.
     */
    protected UserInfo queryAccount(Object... params) {
        return ApiClient.getInstance(activity).updatePwdAuth(account);
    }

    protected void onAccountResult(UserInfo userInfo) {
        // The dialog is dismissed before any branch runs, so it closes whatever the outcome.
        dialog.dismiss();
        // The two flags are false,false for success, true,true for code 16, false,true for code 17
        // and true,false for code 18.
        if (userInfo.isSuccess()) {
            activity.openBindWayActivity(account, false, false, userInfo.phone,
                    userInfo.email);
        } else if (userInfo.getErrorCode() == 16) {
            activity.openBindWayActivity(account, true, true, userInfo.phone,
                    userInfo.email);
        } else if (userInfo.getErrorCode() == 17) {
            activity.openBindWayActivity(account, false, true, userInfo.phone,
                    userInfo.email);
        } else if (userInfo.getErrorCode() == 18) {
            activity.openBindWayActivity(account, true, false, userInfo.phone,
                    userInfo.email);
        } else if (userInfo.getErrorCode() == 3) {
            activity.showToast(activity.getResources().getString(
                    R.string.jar_user_no_exist));
        } else {
            activity.showToast(activity.getResources().getString(
                    R.string.jar_check_account_failed));
        }
    }

    @Override
    protected UserInfo doInBackground(Object... params) {
        return queryAccount(params);
    }

    @Override
    protected void onPostExecute(UserInfo result) {
        onAccountResult(result);
    }
}
