/*
 * Shared helpers: a cached app version name, MD5 through Digest, and date formatting and parsing
 * in "yyyyMMddHHmmss". Debug-only dialogs and toasts run directly on the main thread or are posted
 * there through Tracker's handler.
 */
package org.cyritra.hdc.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.cyritra.hdc.config.Config;
import org.cyritra.hdc.operator.Tracker;

public class Utils {
	private static String versionName = null;
	private static SimpleDateFormat dateFormat = null;
	static AlertDialog.Builder dialogBuilder = null;

	public static String getVersionName(Context context) {
		String version = "";
		if (!TextUtils.isEmpty(versionName)) {
			version = versionName;
		} else {
			PackageManager pm = context.getPackageManager();
			PackageInfo info;
			try {
				info = pm.getPackageInfo(context.getPackageName(), 0);
				// The name gets a "v" prefix, so versionName 1.2 gives "v1.2". Only a success is
				// cached, so a failure returns "error" and is retried on the next call.
				version = "v" + info.versionName;
				versionName = version;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				version = "error";
			}
		}
		return version;
	}

	public static String md5(String s) {
		return Digest.digest(Digest.MD5_ALGORITHM, s);
	}

	public static String formatDate(Date date) {
		if (dateFormat == null) {
			// One formatter, using the default locale and time zone, serves both formatDate and
			// parseDate.
			dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		}
		return dateFormat.format(date);
	}

	public static void showDialog(Context context, String title, String text) {
		// Nothing shows outside debug mode or before Tracker.init has set the handler.
		if (!Config.debug || context == null || Tracker.handler == null) {
			return;
		}
		Runnable dlg = new DebugDialogTask(context, title, text);
		if (Thread.currentThread() == Tracker.mainThread) {
			dlg.run();
		} else {
			Tracker.handler.post(dlg);
		}
	}

	public static long parseDate(String time) {
		if (dateFormat == null) {
			dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		}
		try {
			Date d = dateFormat.parse(time);
			return d.getTime();
		} catch (ParseException e) {
			// 解析失败时使用当前时间
		}
		// Unparseable input such as "abc" falls back to the current time in milliseconds.
		return System.currentTimeMillis();
	}

	public static void showToast(String text) {
		if (!Config.debug || Tracker.appContext == null || Tracker.handler == null) {
			return;
		}
		Runnable toast = new ToastTask(text);
		if (Thread.currentThread() == Tracker.mainThread) {
			toast.run();
		} else {
			Tracker.handler.post(toast);
		}
	}

}
