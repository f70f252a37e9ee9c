/*
 * Static lookups of device facts for event reports: a stable id, the model, screen size and
 * density, an OS string, the network mode and the MAC address. getDeviceId falls back to a random
 * id saved in the SDK preferences, so the same value comes back on later calls. getMac tries the
 * wlan0 interface first and only then the wifi service through getRawMac. Every value except the
 * saved fallback id is read fresh on each call.
 */
package org.cyritra.hdc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.UUID;

/**
 * What the events tell of the device.
 */
public class DeviceInfo {
    private static final String UUID_KEY = "uuid";

    /**
     * ANDROID_ID, or a random id kept in the SDK's preferences where the device has none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Example: a null or empty ANDROID_ID reads the stored id, and only the first such call
        // creates and saves a new one.
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = Preferences.getPreferences(context);
            id = prefs.getString(UUID_KEY, null);
            if (id == null) {
                // Dropping the four dashes leaves 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
                // commit writes synchronously, so the id is stored before it is returned.
                prefs.edit().putString(UUID_KEY, id).commit();
            }
        }
        return id;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static String getOs() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * 0 no network, 1 wifi, 2 mobile.
     */
    public static String getNetworkMode(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "0";
        }
        // Any connected type other than wifi, such as ethernet, also reports "2".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "1" : "2";
    }

    /**
     * The MAC address the wifi service reports, or null.
     */
    public static String getRawMac(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }

    /**
     * The wlan interface's address as aa:bb:cc:dd:ee:ff, else the wifi service's, or null.
     */
    public static String getMac(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] addr = wlan == null ? null : wlan.getHardwareAddress();
            if (addr != null && addr.length > 0) {
                StringBuilder buf = new StringBuilder();
                for (byte b : addr) {
                    // Each byte becomes two lowercase hex digits. A negative byte still gives two
                    // digits, because the hex form of a Byte uses its unsigned 8-bit value.
                    buf.append(buf.length() > 0 ? ":" : "").append(String.format("%02x", b));
                }
                return buf.toString();
            }
        } catch (Exception e) {
            // Any failure here falls through to the wifi service lookup below.
            e.printStackTrace();
        }
        String mac = getRawMac(context);
        // Lowercased to match the interface branch's format; null stays null.
        return mac == null ? null : mac.toLowerCase();
    }
}
