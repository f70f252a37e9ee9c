// Stand-in for the log helper of Taiwan Mobile's SDKs.
package com.twm.login.utils;

import android.util.Log;

public class L {
    public static void i(String msg) {
        Log.i("TWM", msg);
    }

    public static void e(String msg) {
        Log.e("TWM", msg);
    }
}
