// Stand-in for a class of the Testin crash-reporting SDK (not to be had here), for the agent
// fragments in src/main to compile: only the members they call, doing nothing.
package com.testin.agent.a;

import android.content.Context;

import com.testin.agent.TestinAgentConfig;

public class h {
    public static TestinAgentConfig a = null;
    public static Context b = null;
    public static boolean e_2 = false;
    private static final h instance = new h();

    public static h a() {
        return instance;
    }

    public void b() {
    }
}
