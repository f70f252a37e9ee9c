/*
 * Handles a tap on the region list. It finds the tapped region's typed array and returns its flag,
 * area code, country and phone pattern to the caller as intent extras. It also saves them through
 * LoginInfo.save and finishes RegionActivity. Every tap finishes the activity; an array of the
 * wrong length shows a toast instead of setting a result.
 */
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
    final int[] commonIds;
    final int[] otherIds;

    RegionItemClickListener(RegionActivity activity, int[] commonIds, int[] otherIds) {
        this.activity = activity;
        this.commonIds = commonIds;
        this.otherIds = otherIds;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int size = commonIds.length;

        // positions past the first list are offset by its length plus two
        TypedArray entry = null;
        // With three common regions, position 1 reads commonIds[0], position 3 reads commonIds[2]
        // and position 5 reads otherIds[0].
        if (position <= size) {
            entry = activity.getResources().obtainTypedArray(commonIds[position - 1]);
        } else {
            entry = activity.getResources().obtainTypedArray(otherIds[position - size - 2]);
        }
        // Index 1 holds the country, 2 the area code, 3 the flag drawable and 4 the phone pattern;
        // index 0 is not read here.
        if (entry.length() == 5) {
            int flag = entry.getResourceId(3, -1);
            String region = entry.getString(2);
            String country = entry.getString(1);
            String phoneMatcher = entry.getString(4);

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
            // Empty values are left out of the intent but still passed to save as they are, and a
            // missing flag goes in as -1.
            LoginInfo.save(activity, country, flag, region, phoneMatcher, "", "", "");
            activity.setResult(Activity.RESULT_OK, data);
        } else {
            activity.showToast("region array error!!!" + position);
        }
        entry.recycle();
        activity.finish();
    }
}
