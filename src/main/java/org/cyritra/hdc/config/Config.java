/*
 * Static SDK settings: the debug flag and token, the schema version, local directory names, two
 * device event names, a one-week retention span and a default currency. getServerUrl chooses the
 * endpoint at each call.
 */
package org.cyritra.hdc.config;

import java.io.File;

public class Config {
    public static final String TAG = "HDC";
    public static boolean debug = false;
    public static String debugToken = null;
    /**
     * Also serves as the SQLite schema version through DbSchema.DB_VERSION.
     */
    public static final int VERSION = 1;
    private static String SANDBOX_URL = "https://sandbox-data.analytics.example/api/data";
    private static String PRODUCTION_URL = "https://data.analytics.example/api/data";

    public static String SDK_DIR = "HDC";
    /**
     * Relative paths joined with the platform separator, giving HDC/data/config on Android.
     */
    public static String DATA_DIR = SDK_DIR + File.separator + "data";
    public static String CONFIG_DIR = DATA_DIR + File.separator + "config";

    /**
     * 7 × 24 × 60 × 60 × 1000 = 604800000; EventStore returns only events newer than now minus
     * this span.
     */
    public static final long WEEK_MILLIS = 604800000L;

    public static final String DEVICE_REGISTER_EVENT = "deviceregister";
    public static final String DEVICE_ACTIVE_EVENT = "deviceactive";

    private static String currency = "CNY";

    public static String getServerUrl(){
        // The system property hdc.server.url replaces both URLs, e.g. with a collector on this machine.
        String url = System.getProperty("hdc.server.url");
        if (url != null) {
            return url;
        }
        // With no override, Config.debug picks the sandbox endpoint; otherwise the production one
        // is used.
        return debug ? SANDBOX_URL : PRODUCTION_URL;
    }

    public static String getCurrency() {
        return currency;
    }
}
