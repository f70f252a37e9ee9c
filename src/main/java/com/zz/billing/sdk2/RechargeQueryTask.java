package com.zz.billing.sdk2;

import android.os.AsyncTask;

import com.zz.sdk2.model.PropListResponse;
import com.zz.sdk2.api.ApiClient;

/**
 * Loads the item list in the background; params must be API client, access token, id token and
 * channel.
 */
class RechargeQueryTask extends AsyncTask {

    final RechargeActivity activity;

    RechargeQueryTask(RechargeActivity activity) {
        this.activity = activity;
    }

    protected PropListResponse runQuery(Object... params) {
        ApiClient api = (ApiClient) params[0];
        String accessToken = (String) params[1];
        String idToken = (String) params[2];
        String channel = (String) params[3];
        // With no channel, the unpaged list is fetched; otherwise the paged one.
        if (channel == null) {
            return api.getPropList(accessToken, idToken);
        }
        return api.getPropListPaged(accessToken, idToken, channel);
    }

    protected void onQueryDone(PropListResponse result) {
        // Results from a task that is no longer current are ignored.
        if (activity.isCurrentTask(this)) {
            RechargeActivity.callHandleCommitResult(activity, result);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return runQuery(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onQueryDone((PropListResponse) result);
    }
}
