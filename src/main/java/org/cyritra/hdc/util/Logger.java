/*
 * Writes a message to the debug log under the tag from Config.
 */
package org.cyritra.hdc.util;

import android.util.Log;

import org.cyritra.hdc.config.Config;

public class Logger {

    public static void log(String msg) {
        Log.d(Config.TAG, msg);
    }
}
