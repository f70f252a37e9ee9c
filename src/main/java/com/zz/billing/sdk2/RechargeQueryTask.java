package com.zz.billing.sdk2;

import android.os.AsyncTask;

import com.zz.sdk2.model.PropListResponse;
import com.zz.sdk2.api.ApiClient;

/**
 * Loads the item list in the background; params must be API client, server id, login name and
 * prop id.
 */
class RechargeQueryTask extends AsyncTask {

    final RechargeActivity activity;

    RechargeQueryTask(RechargeActivity activity) {
        this.activity = activity;
    }

    protected PropListResponse runQuery(Object... params) {
        ApiClient api = (ApiClient) params[0];
        String serverId = (String) params[1];
        String loginName = (String) params[2];
        String propId = (String) params[3];
        // With no prop id, the unpaged list is fetched; otherwise the paged one.
        if (propId == null) {
            return api.getPropList(serverId, loginName);
        }
        return api.getPropListPaged(serverId, loginName, propId);
    }

    protected void onQueryDone(PropListResponse result) {
        // Results from a task that is no longer current are ignored.
        if (activity.isCurrentTask(this)) {
            RechargeActivity.callHandlePayListResult(activity, result);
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
