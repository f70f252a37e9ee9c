/*
 * Sends a new password off the UI thread, passing the first two params to updatePwdByEmail, then
 * dismisses the progress dialog on the UI thread. On success it hands the password and account
 * back to the caller and broadcasts them. It then closes this screen and three earlier screens of
 * the flow. On failure it shows a toast.
 */
package com.zz.billing.sdk2;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.zz.sdk2.api.ApiClient;
import com.zz.sdk2.model.UserResult;

class ResetPasswordTask extends AsyncTask<Object, Void, UserResult> {

    final FindActivity activity;
    final AutoLoginDialog dialog;
    final String password;

    ResetPasswordTask(FindActivity activity, AutoLoginDialog dialog, String password) {
        this.activity = activity;
        this.dialog = dialog;
        this.password = password;
    }

    @Override
    protected UserResult doInBackground(Object[] params) {

        return updatePassword(params);
    }

    @Override
    protected void onPostExecute(UserResult result) {
        handleUpdateResult(result);
    }

    protected UserResult updatePassword(Object[] args) {
        return ApiClient.getInstance(activity.getBaseContext()).updatePwdByEmail((String) args[0], (String) args[1]);
    }

    protected void handleUpdateResult(UserResult userResult) {
        dialog.dismiss();
        if (userResult.isSuccess()) {
            final Intent intent = new Intent();
            // The password comes from the constructor, not from the request params.
            intent.putExtra("password", password);
            intent.putExtra("account", userResult.account);
            // The caller gets the new password and the account from the result.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.sendOrderedBroadcastIntent(intent);
            // setResult runs before finish, because Android only delivers a result that was set
            // before the activity finishes.
            activity.finish();
            activity.closeActivity(EmailAddressInputActivity.class);
            activity.closeActivity(ChooseBindWayActivity.class);
            activity.closeActivity(ResetToInputAccountActivity.class);
        } else {
            activity.showToast(activity.getResources().getString(R.string.jar_find_fail));
        }
    }
}
