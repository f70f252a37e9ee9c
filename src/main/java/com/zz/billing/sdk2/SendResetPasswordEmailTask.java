/*
 * Requests a password-reset email in the background for the address in params[0], then dismisses
 * the loading dialog. Success finishes the input screen and opens EmailSendSuccessActivity with
 * type 5 and the activity's email field. Error code 15 shows the not-bound toast, while other
 * failures and a null result only close the dialog.
 */
package com.zz.billing.sdk2;

import android.content.Intent;
import android.os.AsyncTask;

import com.zz.sdk2.model.AuthResult;
import com.zz.sdk2.api.ApiClient;

class SendResetPasswordEmailTask extends AsyncTask<Object, Integer, AuthResult> {

    final EmailAddressInputActivity activity;
    final AutoLoginDialog dialog;

    SendResetPasswordEmailTask(EmailAddressInputActivity activity, AutoLoginDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    protected AuthResult sendEmailRequest(Object... params) {
        ApiClient apiClient = ApiClient.getInstance(activity.getBaseContext());
        return apiClient.sendPwdModifyEmail((String) params[0]);
    }

    protected void onEmailSent(AuthResult authResult) {
        dialog.dismiss();
        if (authResult != null) {
            if (authResult.isSuccess()) {
                activity.finish();
                Intent intent = new Intent(
                        activity.getBaseContext(), EmailSendSuccessActivity.class);
                // The email extra comes from the activity's field, not from the address sent in
                // params[0].
                intent.putExtra("email", activity.email);
                intent.putExtra("type", 5);
                activity.startActivity(intent);
            } else if (authResult.getErrorCode() == 15) {
                activity.showToast(activity.getResources().getString(
                        R.string.jar_this_email_not_bind_account));
            }
        }
    }

    @Override
    protected AuthResult doInBackground(Object... params) {
        return sendEmailRequest(params);
    }

    @Override
    protected void onPostExecute(AuthResult result) {
        onEmailSent(result);
    }
}
