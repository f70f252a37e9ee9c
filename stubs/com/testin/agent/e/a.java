// Stand-in for a class of the Testin crash-reporting SDK (not to be had here), for the agent
// fragments in src/main to compile: only the members they call, doing nothing.
package com.testin.agent.e;

import android.content.Context;

public class a {
    public static void a(Context context, com.testin.agent.b.a crash) {
    }

    public static String a(com.testin.agent.b.a crash) {
        return "";
    }

    public static String b(com.testin.agent.b.a crash) {
        return "";
    }

    public static com.testin.agent.b.a a(Context context, int type, int category, String tag,
            String title, String content) {
        return null;
    }

    public static String a(Context context) {
        return "";
    }

    public static String b(Context context) {
        return "";
    }
}
