// Stand-in for a class of the Testin crash-reporting SDK (not to be had here), for the agent
// fragments in src/main to compile: only the members they call, doing nothing.
package com.testin.agent.e;

import android.content.Context;

public class e {
    public static e a(Context context) {
        return new e();
    }

    public double a() {
        return 0;
    }

    public double b() {
        return 0;
    }
}
