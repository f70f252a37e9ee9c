// Stand-in for a class of the Testin crash-reporting SDK (not to be had here), for the agent
// fragments in src/main to compile: only the members they call, doing nothing.
package com.testin.agent.e;

import android.content.Context;

public class d {
    public static int j(Context context) {
        return 0;
    }

    public static int b(Context context) {
        return 0;
    }

    public static boolean f(Context context) {
        return false;
    }

    public static boolean c(Context context) {
        return false;
    }

    public static void a(Context context, int value) {
    }

    public static void a(Context context, boolean value) {
    }

    public static void c(Context context, int value) {
    }

    public static void b(Context context, int value) {
    }

    public static void a(Context context, long value) {
    }
}
