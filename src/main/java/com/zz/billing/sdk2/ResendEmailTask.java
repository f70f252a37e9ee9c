/*
 * Checks the email link for the address given as the first param, off the UI thread. Then, on the
 * UI thread, it dismisses the progress dialog and acts on the result. Success replaces this screen
 * with FindActivity, carrying the stored email and type 1. Codes 15, 19 and 3 each show their own
 * toast.
 */
package com.zz.billing.sdk2;

import android.content.Intent;
import android.os.AsyncTask;

import com.zz.sdk2.api.ApiClient;
import com.zz.sdk2.model.AuthResult;

class ResendEmailTask extends AsyncTask<Object, Void, AuthResult> {

    final EmailSendSuccessActivity activity;
    final AutoLoginDialog dialog;
    final String email;

    ResendEmailTask(EmailSendSuccessActivity activity, AutoLoginDialog dialog, String email) {
        this.activity = activity;
        this.dialog = dialog;
        this.email = email;
    }

    @Override
    protected AuthResult doInBackground(Object[] params) {

        return checkEmailLink(params);
    }

    @Override
    protected void onPostExecute(AuthResult authResult) {
        handleLinkResult(authResult);
    }

    protected AuthResult checkEmailLink(Object[] args) {
        // args[0] must be a String. The stored email field is not used for the request.
        return ApiClient.getInstance(activity.getBaseContext()).checkEmailLink((String) args[0]);
    }

    protected void handleLinkResult(AuthResult authResult) {
        // Dismissed before any check, so the dialog closes even when the result is null or its
        // code matches no branch.
        dialog.dismiss();
        if (authResult != null) {
            if (authResult.isSuccess()) {
                activity.finish();
                Intent intent = new Intent(activity.getBaseContext(), FindActivity.class);
                intent.putExtra("email", email);
                intent.putExtra("type", 1);
                activity.startActivity(intent);
            } else if (authResult.getCode() == 15) {
                activity.showToast(activity.getResources().getString(R.string.jar_not_found_account_by_email));
            } else if (authResult.getCode() == 19) {
                activity.showToast(R.string.jar_not_complate_email_link_check);
            } else if (authResult.getCode() == 3) {
                activity.showToast(R.string.jar_not_found_account);
            }
        }
    }
}
