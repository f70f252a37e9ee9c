package com.zz.billing.sdk2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zz.sdk2.api.LoginInfo;

class RegionItemClickListener implements AdapterView.OnItemClickListener {

    final RegionActivity activity;
    final int[] flagIds;
    final int[] codeIds;

    RegionItemClickListener(RegionActivity activity, int[] flagIds, int[] codeIds) {
        this.activity = activity;
        this.flagIds = flagIds;
        this.codeIds = codeIds;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int idx = position;
        int size = flagIds.length;

        // positions past the first list are offset by its length plus two
        TypedArray ids = null;
        if (idx <= size) {
            ids = activity.getResources().obtainTypedArray(flagIds[idx - 1]);
        } else {
            ids = activity.getResources().obtainTypedArray(codeIds[idx - size - 2]);
        }
        if (ids.length() == 5) {
            int flag = ids.getResourceId(3, -1);
            String region = ids.getString(2);
            String country = ids.getString(1);
            String phoneMatcher = ids.getString(4);

            Intent data = new Intent();
            if (flag != -1) {
                data.putExtra("flag", flag);
            }
            if (!TextUtils.isEmpty(region)) {
                data.putExtra("region", region);
            }
            if (!TextUtils.isEmpty(country)) {
                data.putExtra("country", country);
            }
            if (!TextUtils.isEmpty(phoneMatcher)) {
                data.putExtra("phoneMatcher", phoneMatcher);
            }
            LoginInfo.save(activity, country, flag, region, phoneMatcher, "", "", "");
            activity.setResult(Activity.RESULT_OK, data);
        } else {
            activity.showToast("region array error!!!" + idx);
        }
        ids.recycle();
        activity.finish();
    }
}
