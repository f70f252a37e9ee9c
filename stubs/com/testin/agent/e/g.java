// Stand-in for a class of the Testin crash-reporting SDK (not to be had here), for the agent
// fragments in src/main to compile: only the members they call, doing nothing.
package com.testin.agent.e;

import android.content.Context;

public class g {
    public static String a(Throwable t) {
        return "";
    }

    public static boolean h() {
        return false;
    }

    public static void a(Long time) {
    }

    public static boolean a(Context context, String permission) {
        return false;
    }

    public static String a(Context context) {
        return "";
    }

    public static String b(Context context) {
        return "";
    }

    public static String f(Context context) {
        return "";
    }
}
