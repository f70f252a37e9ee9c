/*
 * Declares the native callback that receives each sensor reading as JSON.
 */
package wyd.android.utils;

public class DeviceHelperNative
{
	public static native void onUpdateAccelerometerUpdate(String accelerometerInfo);
}
