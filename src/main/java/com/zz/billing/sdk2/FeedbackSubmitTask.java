package com.zz.billing.sdk2;

import android.os.AsyncTask;

import com.zz.sdk2.api.SessionManager;
import com.zz.sdk2.model.ApiResult;

/**
 * Runs the feedback request off the UI thread and hands the result to the activity.
 */
class FeedbackSubmitTask extends AsyncTask<Object, Void, ApiResult> {

    final FeedbackActivity activity;

    FeedbackSubmitTask(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ApiResult doInBackground(Object[] params) {
        return submitFeedback(params);
    }

    @Override
    protected void onPostExecute(ApiResult apiResult) {
        handleFeedbackResult(apiResult);
    }

    /**
     * params must be a SessionManager and then two Strings, passed in that order to sendFeedback.
     */
    protected ApiResult submitFeedback(Object[] args) {
        return ((SessionManager) args[0]).sendFeedback((String) args[1], (String) args[2]);
    }

    protected void handleFeedbackResult(ApiResult apiResult) {
        // Only the task the activity still tracks may deliver its result
        if (activity.isCurrentTask(this)) {
            activity.handleResult(apiResult);
        }
    }
}
