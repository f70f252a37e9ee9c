// Stand-in for a class of the Tencent XG push SDK internals (not to be had here), for the push
// service fragment in src/main to compile: only the members it calls, doing nothing.
package com.tencent.android.tpush.service.b;

import android.content.Context;

class a {
    static void access$3100(a manager, Context context, Object report) {
    }

    static void access$3200(a manager, Context context, long id) {
    }
}
