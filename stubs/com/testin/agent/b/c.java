// Stand-in for a class of the Testin crash-reporting SDK (not to be had here), for the agent
// fragments in src/main to compile: only the members they call, doing nothing.
package com.testin.agent.b;

import android.content.Context;

import com.testin.agent.c.m;

public class c {
    public c(Context context) {
    }

    public m b() {
        return null;
    }

    public void a(int id) {
    }

    public void b(int id) {
    }

    public void a(String body) {
    }
}
