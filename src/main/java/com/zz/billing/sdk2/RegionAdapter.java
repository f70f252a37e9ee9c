/*
 * List adapter for region choices, where each item is the id of a typed-array resource describing
 * one region. getView inflates a row or reuses one, and it finds the name, code and flag views
 * through ViewFinder's cache. It fills them from the array only when the array has exactly five
 * entries. Index 0 holds a string resource for the name, index 2 the area-code text and index 3
 * the flag drawable.
 */
package com.zz.billing.sdk2;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zz.sdk2.widget.ViewFinder;

public class RegionAdapter extends BaseAdapter {
    private Context context;
    private int[] regionIds;

    public RegionAdapter(Context context, int[] regionIds) {
        this.context = context;
        this.regionIds = regionIds;
    }

    public int getCount() {
        // A null id array is treated as an empty list.
        return regionIds == null ? 0 : regionIds.length;
    }

    public Object getItem(int position) {
        return regionIds[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int index, View regionView, ViewGroup parent) {
        if (regionView == null) {
            regionView = View.inflate(context, R.layout.com_zzsdk2_dialog_region_code_item, null);
        }
        TextView item = (TextView) ViewFinder.findViewByIdCached(regionView, R.id.jar_dialog_region_item_name);
        TextView code = (TextView) ViewFinder.findViewByIdCached(regionView, R.id.jar_dialog_region_item_code);
        ImageView flag = (ImageView) ViewFinder.findViewByIdCached(regionView, R.id.jar_dialog_region_item_flag);

        // The typed array is recycled before returning. A reused row whose array has some other
        // length keeps whatever it showed before.
        TypedArray entry = context.getResources().obtainTypedArray(regionIds[index]);

        if (entry.length() == 5) {
            int nameId = entry.getResourceId(0, -1);
            if (nameId != -1) {
                try {
                    // A failed text lookup is swallowed and leaves the name view unchanged.
                    item.setText(context.getText(nameId));
                } catch (Exception e) {
                }

            }
            String areaCode = entry.getString(2);
            if (!TextUtils.isEmpty(areaCode)) {
                code.setText(areaCode);
            }
            int flagId = entry.getResourceId(3, -1);
            if (flagId != -1) {
                flag.setBackgroundResource(flagId);
            }
        }
        entry.recycle();
        return regionView;
    }

}
