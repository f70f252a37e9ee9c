// Stand-in for a class of the Testin crash-reporting SDK (not to be had here), for the agent
// fragments in src/main to compile: only the members they call, doing nothing.
package com.testin.agent.a;

public class k {
    public static String a(String url, String body, String type, int timeout) {
        return null;
    }

    public static boolean b(String url, String body, String type, int timeout) {
        return false;
    }
}
