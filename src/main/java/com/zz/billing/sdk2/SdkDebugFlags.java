/*
 * Holds one process-wide debug switch, off by default, with a static getter and setter.
 */
package com.zz.billing.sdk2;

public final class SdkDebugFlags {
    public static boolean sDebugEnabled = false;

    public static void setDebugEnabled(boolean enabled) {
        sDebugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return sDebugEnabled;
    }
}
