// Stand-in for a class of the Testin crash-reporting SDK (not to be had here), for the agent
// fragments in src/main to compile: only the members they call, doing nothing.
package com.testin.agent.e;

import android.content.Context;

public class b {
    public static void a(Context context) {
    }
}
