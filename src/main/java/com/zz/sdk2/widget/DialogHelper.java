/*
 * Returns false for every activity, so callers never treat a dialog as showable.
 */
package com.zz.sdk2.widget;

import android.app.Activity;

public class DialogHelper {

    public static boolean canShowDialog(Activity activity) {
        return false;
    }
}
