/*
 * Sends a bind email in the background with the two string arguments, then dismisses the loading
 * dialog. On success it finishes the email input screen and opens EmailSendSuccessActivity with
 * type 2. On failure it shows the send-failed toast, and a null result only closes the dialog.
 */
package com.zz.billing.sdk2;

import android.content.Intent;
import android.os.AsyncTask;

import com.zz.sdk2.model.AuthResult;
import com.zz.sdk2.api.ApiClient;

class SendBindEmailTask extends AsyncTask<Object, Integer, AuthResult> {

    final EmailAddressInputActivity activity;
    final AutoLoginDialog dialog;

    SendBindEmailTask(EmailAddressInputActivity activity, AutoLoginDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    protected AuthResult sendEmailRequest(Object... params) {
        ApiClient apiClient = ApiClient.getInstance(activity.getBaseContext());
        // params[0] and params[1] must both be strings, and they go to sendBindEmail in that
        // order.
        return apiClient.sendBindEmail((String) params[0], (String) params[1]);
    }

    protected void onEmailSent(AuthResult authResult) {
        dialog.dismiss();
        if (authResult != null) {
            if (authResult.isSuccess()) {
                activity.finish();
                Intent intent = new Intent(
                        activity.getBaseContext(), EmailSendSuccessActivity.class);
                intent.putExtra("type", 2);
                activity.startActivity(intent);
            } else {
                activity.showToast(activity.getResources().getString(
                        R.string.jar_send_email_failed));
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
