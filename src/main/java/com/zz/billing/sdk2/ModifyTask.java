/*
 * Changes the password for ModifyActivity off the UI thread. The BindResult from
 * SessionManager.changePassword comes back to the UI thread and reaches handleModifyResult only
 * while this is the activity's current task.
 */
package com.zz.billing.sdk2;

import android.os.AsyncTask;

import com.zz.sdk2.model.BindResult;
import com.zz.sdk2.api.SessionManager;

/**
 * Runs the account modify request in the background; params must be session manager, account,
 * old password and new password.
 */
class ModifyTask extends AsyncTask {

    final ModifyActivity activity;

    ModifyTask(ModifyActivity activity) {
        this.activity = activity;
    }

    /**
     * Positions matter. A params array in another order fails with ClassCastException before
     * changePassword is called.
     */
    protected BindResult runModify(Object... params) {
        SessionManager sessionManager = (SessionManager) params[0];
        String account = (String) params[1];
        String oldPassword = (String) params[2];
        String newPassword = (String) params[3];
        return sessionManager.changePassword(account, oldPassword, newPassword);
    }

    protected void onModifyDone(BindResult result) {
        // Results from tasks the activity no longer tracks are dropped, so an older request cannot
        // overwrite a newer outcome.
        if (activity.isCurrentTask(this)) {
            activity.handleModifyResult(result);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return runModify(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onModifyDone((BindResult) result);
    }
}
