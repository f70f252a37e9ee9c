/*
 * Unbinds the user's phone in the background, sending the constructor's verification code with the
 * activity's user token, then dismisses the loading dialog. Success finishes the unbind screen and
 * opens EmailSendSuccessActivity with type 1. Error 3 shows a wrong-verification-code toast and
 * any other error an unbind-failed toast, while a null result only closes the dialog.
 */
package com.zz.billing.sdk2;

import android.content.Intent;
import android.os.AsyncTask;

import com.zz.sdk2.model.AuthResult;
import com.zz.sdk2.api.ApiClient;

class UnbindPhoneTask extends AsyncTask<Object, Integer, AuthResult> {

    final UnbindByPhoneActivity activity;
    final String code;
    final AutoLoginDialog dialog;

    UnbindPhoneTask(UnbindByPhoneActivity activity, String code, AutoLoginDialog dialog) {
        this.activity = activity;
        this.code = code;
        this.dialog = dialog;
    }

    protected AuthResult unbindRequest(Object... params) {
        // The code and token are also written back into params, which therefore needs at least two
        // slots; the request itself uses the values directly.
        params[0] = code;
        params[1] = activity.userInfo.token;
        ApiClient apiClient = ApiClient.getInstance(activity.getBaseContext());
        return apiClient.unbindTel(code, activity.userInfo.token);
    }

    protected void onUnbindResult(AuthResult authResult) {
        dialog.dismiss();
        if (authResult != null) {
            if (authResult.isSuccess()) {
                activity.finish();
                Intent intent = new Intent(
                        activity.getBaseContext(), EmailSendSuccessActivity.class);
                intent.putExtra("type", 1);
                activity.startActivity(intent);
            } else if (authResult.getErrorCode() == 3) {
                activity.showToast(activity.getResources().getString(
                        R.string.jar_verify_verification_code_error));
            } else {
                activity.showToast(activity.getResources().getString(
                        R.string.jar_unbind__failed));
            }
        }
    }

    @Override
    protected AuthResult doInBackground(Object... params) {
        return unbindRequest(params);
    }

    @Override
    protected void onPostExecute(AuthResult result) {
        onUnbindResult(result);
    }
}
