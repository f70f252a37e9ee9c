/*
 * Fetches user info for the token in params[0] off the main thread. Afterwards it hides the
 * loading view and finishes the activity whatever the result.
 */
package com.zz.billing.sdk2;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zz.sdk2.model.UserInfo;
import com.zz.sdk2.api.ApiClient;

class LoadUserInfoTask extends AsyncTask {
	final LoadUserInfoActivity activity;

	LoadUserInfoTask(LoadUserInfoActivity activity) {
		super();
		this.activity = activity;
	}

	protected UserInfo loadUserInfo(Object... params) {
		return ApiClient.getInstance(activity.getBaseContext()).getUserInfo(
				(String) params[0]);
	}

	protected void onUserInfoLoaded(UserInfo result) {
		activity.hideLoading();
		activity.finish();
		if (result != null) {
			// On success the activity's token is copied into the result before
			// ChooseBindWayActivity starts. A failure shows the message as a toast, and a null
			// result shows nothing.
			if (result.isSuccess()) {
				result.token = activity.token;
				ChooseBindWayActivity.start(activity.getBaseContext(),
						activity.chooseType, result);
				return;
			}
			Toast.makeText(activity.getBaseContext(), result.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadUserInfo(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onUserInfoLoaded((UserInfo) result);
	}

}
