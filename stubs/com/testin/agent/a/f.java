// Stand-in for a class of the Testin crash-reporting SDK (not to be had here), for the agent
// fragments in src/main to compile: only the members they call, doing nothing.
package com.testin.agent.a;

class f extends Thread {
    f(d handler, int type, String title, String content) {
    }
}
