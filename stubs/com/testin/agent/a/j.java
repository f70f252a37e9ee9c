// Stand-in for a class of the Testin crash-reporting SDK (not to be had here), for the agent
// fragments in src/main to compile: only the members they call, doing nothing.
package com.testin.agent.a;

import android.content.Context;

class j {
    static j a(Context context) {
        return new j();
    }

    void a() {
    }
}
