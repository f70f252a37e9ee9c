/*
 * Collects, in the constructor, a snapshot of the device for the sync report. It covers the OS
 * level and model, the IMSI kept by PrefsUtil, the IMEI, the network provider's last location, the
 * country, the active network type, the project id and the SDK version code. Each system lookup is
 * wrapped so that a missing permission or provider leaves its default instead of failing the whole
 * object.
 */
package com.zz.sdk2.session;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.zz.billing.sdk2.SDKManager;
import com.zz.sdk2.api.PrefsUtil;

import java.util.Locale;

/**
 * What the device sync reports about this device. Values the app may not read (no permission, no
 * network, no fix) stay empty or 0.
 */
public class DeviceInfo {

	public int systemVersion;
	public String deviceType;
	public String imei;
	public String imsi;
	public double latitude;
	public double longitude;
	public String area;
	public String netType;
	public String projectId;
	public String sdkVersion;

	public DeviceInfo(Context context) {
		systemVersion = Build.VERSION.SDK_INT;
		deviceType = Build.MODEL;
		imsi = PrefsUtil.getImsi(context);
		// Set to empty first so that a denied or absent device id still leaves a non-null string.
		imei = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null && tm.getDeviceId() != null) {
				imei = tm.getDeviceId();
			}
		} catch (SecurityException e) {
		}
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Only the cached network fix is read and no new one is requested, so latitude and
			// longitude stay 0.0 when none exists. IllegalArgumentException is caught for a device
			// without this provider.
			Location location = lm == null ? null : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}
		} catch (SecurityException e) {
		} catch (IllegalArgumentException e) {
		}
		area = Locale.getDefault().getCountry();
		netType = "";
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
			if (ni != null) {
				netType = ni.getTypeName();
			}
		} catch (SecurityException e) {
		}
		projectId = PrefsUtil.getProjectId(context);
		sdkVersion = String.valueOf(SDKManager.getVersionCode());
	}
}
