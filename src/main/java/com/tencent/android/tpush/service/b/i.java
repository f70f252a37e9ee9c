/*
 * Runs one deferred report job on a background thread: type 1 calls one manager routine with a
 * null argument, type 2 another with -1, and any other type only logs a warning.
 */
package com.tencent.android.tpush.service.b;

import android.content.Context;

class i
        implements Runnable {
    final a c;
    Context b;
    int a_3;

    public i(a manager, Context context, int type) {
        this.c = manager;
        this.b = context;
        this.a_3 = type;
    }

    public void run() {
        switch (this.a_3) {
            case 1:
                a.access$3100(this.c, this.b, null);
                return;
            case 2:
                a.access$3200(this.c, this.b, -1L);
                return;
        }
        com.tencent.android.tpush.a.a.h("MessageManager", "unknown report type");
    }
}
