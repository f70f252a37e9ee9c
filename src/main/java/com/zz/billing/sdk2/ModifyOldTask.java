/*
 * AsyncTask for ModifyActivity_old that changes the password off the UI thread. It passes the
 * BindResult to handleResult only if the activity still treats this task as current.
 */
package com.zz.billing.sdk2;

import android.os.AsyncTask;

import com.zz.sdk2.model.BindResult;
import com.zz.sdk2.api.SessionManager;

/**
 * Same modify request as ModifyTask; params must be session manager, account, old password and
 * new password.
 */
class ModifyOldTask extends AsyncTask {

    final ModifyActivity_old activity;

    ModifyOldTask(ModifyActivity_old activity) {
        this.activity = activity;
    }

    /**
     * Params are read by position: 0 session manager, 1 account, 2 old password, 3 new password.
     * Any other order fails on a cast before a request is sent.
     */
    protected BindResult runModify(Object... params) {
        SessionManager sessionManager = (SessionManager) params[0];
        String account = (String) params[1];
        String oldPassword = (String) params[2];
        String newPassword = (String) params[3];
        return sessionManager.changePassword(account, oldPassword, newPassword);
    }

    protected void onModifyDone(BindResult result) {
        // A task the activity has replaced still completes its request, but its result is dropped
        // here.
        if (activity.isCurrentTask(this)) {
            activity.handleResult(result);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return runModify(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast holds because doInBackground only returns runModify's BindResult.
        onModifyDone((BindResult) result);
    }
}
