/*
 * Stores SDK settings in the private SharedPreferences file "HDCSDK" and in files under external
 * storage. Numbers and booleans are kept as they are, while strings and file contents pass through
 * CipherUtil.encrypt with the entry key as the cipher key and come back through CipherUtil.decrypt
 * with that same key, so each value only reads back under the key it was written with. External
 * files are named by the uppercase MD5 hex of the key. The synchronized static methods share the
 * class lock, so those calls run one at a time within the process.
 */
package org.cyritra.hdc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.cyritra.hdc.config.Config;

public class Preferences {
    public final static String SDK_NAME = "HDCSDK";
    private static final String PREFS_NAME = SDK_NAME;
    private static final String storageFolder = Config.CONFIG_DIR;

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads a string from the application's manifest meta-data; a missing entry or a lookup
     * failure returns null.
     */
    public static String getMetaData(Context context, String metaName) {
        try {
            ApplicationInfo info = context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                return info.metaData.getString(metaName);
            }
        } catch (Exception e) {
            Log.d(SDK_NAME, "read " + metaName + " error!");
            e.printStackTrace();
        }
        return null;
    }

    synchronized public static boolean putInt(Context context, String key, int value) {
        // commit writes synchronously and reports whether the write succeeded.
        return getPreferences(context).edit().putInt(key, value).commit();
    }

    synchronized public static boolean putLong(Context context, String key, long value) {
        return getPreferences(context).edit().putLong(key, value).commit();
    }

    synchronized public static boolean putString(Context context, String key, String value) {
        try {
            SharedPreferences prefs = getPreferences(context);
            // A null value removes the entry, returning false when there was none to remove.
            if (value != null)
                return prefs.edit().putString(key, CipherUtil.encrypt(value, key)).commit();
            else if (prefs.contains(key))
                return prefs.edit().remove(key).commit();
            else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    synchronized public static boolean writeExternalFile(Context context, String dir, String key, String content) {
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            File filePath = new File(Environment.getExternalStorageDirectory(), dir);
            // A plain file sitting at the folder path is deleted so the folder can be created in
            // its place.
            if (filePath.isFile() && !filePath.delete())
                return false;

            // The folder is created only when it does not exist yet, and a failed mkdirs ends the
            // write with false.
            if ((!filePath.exists() || filePath.isFile()) && !filePath.mkdirs())
                return false;

            File file = new File(filePath, CipherUtil.md5Hex(key.getBytes()));
            // The old file goes first, so writing null content just deletes it and reports
            // success.
            if (file.exists()) {
                file.delete();
            }

            if (null == content) {
                return true;
            } else {
                try (OutputStream os = new FileOutputStream(file)) {
                    // The file holds the encrypt token as bytes in the platform default charset.
                    String outString = CipherUtil.encrypt(content, key);
                    os.write(outString.getBytes());
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    synchronized public static boolean putBoolean(Context context, String key, boolean flag) {
        return getPreferences(context).edit().putBoolean(key, flag).commit();
    }

    synchronized public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    synchronized public static long getLong(Context context, String key,
                                             long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    synchronized public static String getString(Context context, String name) {
        try {
            String stored = getPreferences(context).getString(name, null);
            // decrypt gives null for a malformed token or a failed check.
            if (stored != null)
                return CipherUtil.decrypt(stored, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean saveToStorage(Context context, String key, String value) {
        // saveToStorage and readFromStorage both use the Config.CONFIG_DIR folder, so a value
        // saved here reads back through readFromStorage with the same key.
        return writeExternalFile(context, storageFolder, key, value);
    }

    synchronized public static boolean getBoolean(Context context, String name, boolean defValue) {
        return getPreferences(context).getBoolean(name, defValue);
    }

    public static String readFromStorage(Context context, String key) {
        return readExternalFile(context, storageFolder, key);
    }

    synchronized public static String readExternalFile(Context context, String dir, String key) {
        File filePath = new File(Environment.getExternalStorageDirectory(), dir);
        // The lookup uses the same MD5-named file that writeExternalFile writes.
        File file = new File(filePath, CipherUtil.md5Hex(key.getBytes()));

        // File size must less than 2M.
        if (file.exists() && file.isFile() && file.canRead()
                && file.length() < 2097152) {
            String value = null;
            try (InputStream is = new FileInputStream(file)) {
                // The size check above keeps this int cast in range.
                byte[] bytes = new byte[(int) file.length()];
                // A single read is made, and if it returns fewer bytes, the array is cut down to
                // the bytes read.
                int count = is.read(bytes, 0, bytes.length);
                if (count != bytes.length) {
                    byte[] trimmed = new byte[count];
                    System.arraycopy(bytes, 0, trimmed, 0, count);
                    bytes = trimmed;
                }

                String inString = new String(bytes);
                String outString = CipherUtil.decrypt(inString, key);

                // If decrypt returns null this throws, and the catch leaves value null.
                value = new String(outString);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return value;
        }
        return null;
    }
}
