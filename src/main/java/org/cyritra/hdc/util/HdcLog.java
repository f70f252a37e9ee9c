/*
 * Logging facade over a java.util.logging logger that writes to a daily file on external storage,
 * with Android logcat output in debug mode. init must run first: it builds the logger once,
 * attaches the file handler and installs CrashHandler, which reads the same static logger field.
 * Until then d, w and i reach logcat only when DEBUG is set, and d also goes there whenever
 * forceDebug is on.
 */
package org.cyritra.hdc.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.cyritra.hdc.config.Config;

public class HdcLog {
	private final static String LOG_NAME = "HDC";

	public final static boolean DEBUG = Config.debug;
	static Logger logger = null;
	private static boolean forceDebug = false;

	public static void init(Context context) {
		if (logger == null) {
			LogFormatter formatter = new LogFormatter();

			Logger fileLogger = Logger.getLogger(LOG_NAME);
			// Records also go to the parent logger's handlers only in debug builds.
			fileLogger.setUseParentHandlers(DEBUG);
			fileLogger.setLevel(Level.ALL);

			// If the file handler cannot be created, the logger is still installed, just without
			// file output.
			try {
				String fileName = getLogFilePath(context);
				FileHandler fileHandler = new FileHandler(fileName, true);
				fileHandler.setLevel(Level.ALL);
				fileHandler.setFormatter(formatter);
				fileLogger.addHandler(fileHandler);
			} catch (Exception e) {}

			logger = fileLogger;

			installCrashHandler();

			Log.d(LOG_NAME, ":" + context.getPackageName());
		}
	}

	public static void setForceDebug(boolean isDebug) {
		forceDebug = isDebug;
	}

	public static void d(Object v) {
		if (logger != null) {
			// Debug messages are logged at CONFIG, which the ALL level set in init lets through.
			logger.log(Level.CONFIG, stringify(v));
		}
		if (DEBUG || forceDebug)
			Log.d(LOG_NAME, stringify(v));
	}

	public static void w(Object v) {
		if (logger != null)
			logger.log(Level.WARNING, stringify(v));
		else if (DEBUG)
			Log.e(LOG_NAME, stringify(v));
	}

	public static void i(Object v) {
		if (logger != null)
			logger.log(Level.INFO, stringify(v));
		else if (DEBUG)
			Log.d(LOG_NAME, stringify(v));
	}

	private static String stringify(Object v) {
		String value;
		if (v == null) {
			value = "null";
		} else {
			Class<?> cls = v.getClass();
			if (cls.isArray()) {
				// Arrays are printed element by element, so int[]{1, 2} becomes "int[] [ 1, 2 ]";
				// nested arrays fall back to String.valueOf.
				StringBuilder buf = new StringBuilder(cls.getSimpleName())
						.append(" [ ");

				int length = Array.getLength(v);
				for (int i = 0; i < length; i++) {
					if (i != 0)
						buf.append(", ");
					buf.append(Array.get(v, i));
				}
				value = buf.append(" ]").toString();
			} else {
				value = String.valueOf(v);
			}
		}
		return value;
	}

	static private String getLogFilePath(Context context) {
		File dir = new File(Environment.getExternalStorageDirectory(), "zzsdk");
		dir = new File(dir, "log");
		dir = new File(dir, context.getPackageName());
		dir.mkdirs();
		// The date is taken once at init, so a process that runs past midnight keeps appending to
		// the earlier day's file.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		return new File(dir, LOG_NAME + "-" + formatter.format(curDate) + ".log").getAbsolutePath();
	}

	static private void installCrashHandler() {
		Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(previousHandler));
	}

}
