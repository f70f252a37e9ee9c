/*
 * Keeps the SDK's settings in static fields, which last only for the process and are null or false
 * until set. Reads and writes values in a private SharedPreferences file; putString and remove
 * commit at once and return whether the write succeeded. Also encodes stored values, formats
 * amounts and dates, shows toasts, converts dp to pixels, and gives device identifiers.
 */
package com.zz.sdk2.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's settings (set by SDKManager before use), its SharedPreferences "zz_sdk2", and small
 * formatting and device helpers.
 */
public class PrefsUtil {

	private static final String PREFS_NAME = "zz_sdk2";
	/**
	 * The same key encodes and decodes, so changing it makes values stored earlier unreadable by
	 * decode.
	 */
	private static final String ENCODE_KEY = "zz.sdk2";
	/**
	 * A 24-hour pattern with seconds, always used with Locale.US so the output does not depend on
	 * the device's locale.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static String appKey;
	private static String productId;
	private static String projectId;
	private static String serverId;
	private static String facebookAppId;
	private static boolean registerFeedback;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static boolean putString(Context context, String key, String value) {
		// commit writes synchronously and returns false when the write fails.
		return prefs(context).edit().putString(key, value).commit();
	}

	public static boolean remove(Context context, String key) {
		return prefs(context).edit().remove(key).commit();
	}

	/** Every stored value whose key starts with prefix. */
	public static Map<String, ?> getAllWithPrefix(Context context, String prefix) {
		Map<String, Object> found = new HashMap<String, Object>();
		// A prefix of "" matches every key, so the result is a copy of all stored values.
		for (Map.Entry<String, ?> e : prefs(context).getAll().entrySet()) {
			if (e.getKey().startsWith(prefix)) {
				found.put(e.getKey(), e.getValue());
			}
		}
		return found;
	}

	/** Reversible encoding of stored values; null stays null. */
	public static String encode(String value) {
		// Encrypts and then encodes with ENCODE_KEY; decode reverses both steps with the same key.
		return value == null ? null : CryptoUtil.encryptAndEncode(value, ENCODE_KEY);
	}

	public static String decode(String value) {
		return value == null ? null : CryptoUtil.decodeAndDecrypt(value, ENCODE_KEY);
	}

	public static String encodeKey(String key) {
		// A null key is hashed as the empty string, so null and "" give the same name.
		return CryptoUtil.md5Hex((key == null ? "" : key).getBytes());
	}

	public static String formatAmount(double amount) {
		// Two decimals with half-up rounding and a dot separator: 9.999 gives "10.00", and 2.5
		// gives "2.50".
		return String.format(Locale.US, "%.2f", amount);
	}

	public static String formatDate(Date date) {
		// A new SimpleDateFormat per call, so no instance is shared between threads.
		return date == null ? null : new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
	}

	public static Date parseDate(String text) {
		try {
			return text == null ? null : new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text);
		} catch (ParseException e) {
			// Text that does not match the pattern gives null, the same as null input.
			return null;
		}
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showMessage(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	public static void showMessage(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static int dpToPx(Context context, int dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 + 0.5
		// = 5.0, giving 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(Context context, int dp) {
		return dpToPx(context, dp);
	}

	public static void setAppKey(String key) {
		appKey = key;
	}

	public static String getAppKey() {
		return appKey;
	}

	/** The OAuth client_id and the key requests are signed with; null sends them unsigned. */
	public static String getClientId() {
		// Returns the same field as getAppKey, set by setAppKey.
		return appKey;
	}

	public static void setProductId(String id) {
		productId = id;
	}

	public static String getProductId(Context context) {
		return productId;
	}

	public static void setProjectId(String id) {
		projectId = id;
	}

	public static String getProjectId(Context context) {
		return projectId;
	}

	public static void setServerId(String id) {
		serverId = id;
	}

	public static String getServerId(Context context) {
		return serverId;
	}

	/** The server id the channel list is asked for. */
	public static String getListParam(Context context) {
		return getServerId(context);
	}

	/** The server id an order is kept under. */
	public static String getOrderParam(Context context) {
		return getServerId(context);
	}

	public static void setFacebookAppId(String id) {
		facebookAppId = id;
	}

	public static String getFacebookAppId() {
		return facebookAppId;
	}

	/** Not kept: VK log-in is not offered here (see VkHelper), so nothing reads the id. */
	public static void setVKAppId(String id) {
	}

	/** Whether a new account is asked for its phone and email after registering. */
	public static void setRegisterFeedback(boolean value) {
		registerFeedback = value;
	}

	public static boolean isRegisterFeedback() {
		return registerFeedback;
	}

	/** A number made once for this install, then kept. */
	public static synchronized String getDeviceNum(Context context) {
		String num = getString(context, "d.n", null);
		if (num == null) {
			// A random UUID without dashes, 32 hex characters, stored under "d.n". Because the
			// method is synchronized, two threads cannot each store a different number, and
			// clearing the app's data makes a new one.
			num = UUID.randomUUID().toString().replace("-", "");
			putString(context, "d.n", num);
		}
		return num;
	}

	public static String getOriDev(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Never null; "" when the system has no ANDROID_ID.
		return id == null ? "" : id;
	}

	public static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Gives "" when the service is missing, there is no subscriber id, or the permission
			// is denied.
			String imsi = tm == null ? null : tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}
}
