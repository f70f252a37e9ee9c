// Stand-in for a class of the Testin crash-reporting SDK (not to be had here), for the agent
// fragments in src/main to compile: only the members they call, doing nothing.
package com.testin.agent.e;

public class f {
    public static void a(String message) {
    }

    public static void b(String message) {
    }
}
