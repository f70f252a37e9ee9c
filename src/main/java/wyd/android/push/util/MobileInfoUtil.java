/*
 * Static helpers that read the device id and the network state from Android system services; the
 * private constructor keeps the class from being instantiated.
 */
package wyd.android.push.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

public class MobileInfoUtil {
	private static final String TAG = "MobileInfoUtil";

	private static final void printLog(String strContent) {
		if (strContent.length() > 0) {
			Log.i(TAG, strContent);
		}
	}

	private MobileInfoUtil() {
		super();
	}

	/**
	 * Returns the TelephonyManager device id, which can be null, and logs it along with subscriber
	 * id, model and line number; these calls need the phone-state permission.
	 */
	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String strIMEI = tm.getDeviceId();

		printLog("IMEI: " + strIMEI);
		printLog("IMSI: " + tm.getSubscriberId());
		printLog("MODEL: " + Build.MODEL);
		printLog("NUMBER: " + tm.getLine1Number());
		return strIMEI;
	}

	/*
	 * Returns true when the active network is available and connected.
	 */
	public static boolean getNetState(Context context) {
		boolean bRet = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A null active network means no default network, so the result stays false.
		if (connectivityManager.getActiveNetworkInfo() != null) {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable()) {
				/* judge the state of the network */
				printLog("Network State: " + networkInfo.getState().toString());

				if (networkInfo.isConnected()){
					/* the network is connected */
					bRet = true;
				}
			}
		}
		return bRet;
	}
}
