/*
 * Submits an order off the main thread and hands the RechargeResult back to RechargeActivity.
 * doInBackground passes the execute arguments to ApiClient.submitOrderList. onPostExecute, on the
 * main thread, delivers the result only if the activity still names this task as its current one.
 */
package com.zz.billing.sdk2;

import android.os.AsyncTask;

import com.zz.sdk2.model.RechargeResult;
import com.zz.sdk2.session.OrderRequest;
import com.zz.sdk2.session.PayItem;
import com.zz.sdk2.api.ApiClient;

class RechargeRequestTask extends AsyncTask {
    final RechargeActivity activity;

    RechargeRequestTask(RechargeActivity activity) {
        this.activity = activity;
    }

    /**
     * params must be, in order, an ApiClient, an OrderRequest and a PayItem. Any other order
     * fails with ClassCastException.
     */
    protected RechargeResult fetchInBackground(Object... params) {
        return ((ApiClient) params[0]).submitOrderList((OrderRequest) params[1], (PayItem) params[2]);
    }

    protected void onResult(RechargeResult result) {
        // If the activity has started another task since, isCurrentTask is false and this result
        // is dropped, so an older request cannot overwrite the state of a newer one.
        if (activity.isCurrentTask(this)) {
            RechargeActivity.callHandleChargeResult(activity, result);
        }
    }

    @Override // android.os.AsyncTask
    protected Object doInBackground(Object[] params) {
        return fetchInBackground(params);
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(Object result) {
        // Runs on the main thread after doInBackground returns, so the result handler may touch
        // the activity's views.
        onResult((RechargeResult) result);
    }
}
