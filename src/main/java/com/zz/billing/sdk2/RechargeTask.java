/*
 * Submits a payment order via ApiClient.payOrder off the UI thread. While this task is current, it
 * hands the AuthResult and the params provider to the recharge activity.
 */
package com.zz.billing.sdk2;

import android.os.AsyncTask;

import com.zz.sdk2.model.AuthResult;
import com.zz.sdk2.api.ApiClient;
import com.zz.sdk2.api.SdkInit;
import com.zz.sdk2.session.OrderRequest;

/**
 * Submits a payment order in the background; params must be params provider, API client, order
 * request and order number.
 */
class RechargeTask extends AsyncTask {

    ParamsProvider params;
    final RechargeActivity activity;

    RechargeTask(RechargeActivity activity) {
        this.activity = activity;
    }

    protected AuthResult runRequest(Object... params) {
        // SdkInit.init runs on the worker thread before each request.
        SdkInit.init();
        // Kept in a field because onRequestDone needs it on the UI thread after the background
        // call.
        this.params = (ParamsProvider) params[0];
        ApiClient apiClient = (ApiClient) params[1];
        OrderRequest request = (OrderRequest) params[2];
        String orderNum = (String) params[3];
        return apiClient.payOrder(request, orderNum, this.params);
    }

    protected void onRequestDone(AuthResult result) {
        if (activity.isCurrentTask(this)) {
            RechargeActivity.callHandleFeedbackResult(activity, params, result);
        }
        // Cleared after delivery, even when the result was dropped, so the task no longer holds
        // the provider.
        params = null;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return runRequest(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onRequestDone((AuthResult) result);
    }
}
