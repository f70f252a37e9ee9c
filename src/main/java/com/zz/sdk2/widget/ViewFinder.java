/*
 * Looks up child views by id through a SparseArray cache stored as the parent's tag, so repeated
 * lookups skip findViewById.
 */
package com.zz.sdk2.widget;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {
    public static View findViewByIdCached(View v, int id) {
        // The tag must be empty or a SparseArray set by this method. Any other tag object makes
        // the cast fail.
        SparseArray<View> viewArray = (SparseArray<View>) v.getTag();

        if (viewArray == null) {
            viewArray = new SparseArray<View>();
            v.setTag(viewArray);
        }
        View child = viewArray.get(id);
        // A null result is cached but still counts as a miss, so an absent id is searched again on
        // every call.
        if (child == null) {
            child = v.findViewById(id);
            viewArray.put(id, child);
        }
        return child;
    }
}
