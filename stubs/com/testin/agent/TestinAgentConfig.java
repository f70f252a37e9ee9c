// Stand-in for a class of the Testin crash-reporting SDK (not to be had here), for the agent
// fragments in src/main to compile: only the members they call, doing nothing.
package com.testin.agent;

public class TestinAgentConfig {
    public static String[] permissions = new String[0];

    public boolean isReportOnlyWifi() {
        return false;
    }

    public boolean isOpenCrash() {
        return false;
    }

    public boolean isCollectNDKCrash() {
        return false;
    }

    public String getAppChannel() {
        return "";
    }
}
