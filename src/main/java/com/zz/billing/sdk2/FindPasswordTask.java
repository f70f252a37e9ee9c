/*
 * Runs the password reset request on a background thread, then passes the result to FindActivity
 * on the UI thread. The result is delivered only if the activity still tracks this task as
 * current, so a task it has replaced or dropped cannot update the screen.
 */
package com.zz.billing.sdk2;

import android.os.AsyncTask;

import com.zz.sdk2.api.SessionManager;
import com.zz.sdk2.model.UserResult;

class FindPasswordTask extends AsyncTask<Object, Void, UserResult> {

    final FindActivity activity;

    FindPasswordTask(FindActivity activity) {
        this.activity = activity;
    }

    @Override
    protected UserResult doInBackground(Object[] params) {
        return queryFind(params);
    }

    @Override
    protected void onPostExecute(UserResult result) {
        handleFindResult(result);
    }

    protected UserResult queryFind(Object[] args) {
        // params must be a SessionManager and then four Strings, passed in that order to
        // resetPassword.
        return ((SessionManager) args[0]).resetPassword((String) args[1], (String) args[2], (String) args[3], (String) args[4]);
    }

    protected void handleFindResult(UserResult result) {
        if (activity.isCurrentTask(this)) {
            activity.handleResetResult(result);
        }
    }
}
