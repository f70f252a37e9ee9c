// Stand-in for a class of the Tencent XG push SDK internals (not to be had here), for the push
// service fragment in src/main to compile: only the members it calls, doing nothing.
package com.tencent.android.tpush.a;

public class a {
    public static void h(String tag, String message) {
    }
}
