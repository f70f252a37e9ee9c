/*
 * Sends the device-register report in the background. A successful send stores the current device
 * id and clears the register flag, so Tracker.init skips registering until the device id changes.
 * On a failed send neither is written, so the next init retries.
 */
package org.cyritra.hdc.operator;

import android.content.Context;

import org.cyritra.hdc.util.DeviceInfo;
import org.cyritra.hdc.util.Preferences;
import org.cyritra.hdc.util.Utils;

final class DeviceRegisterThread extends Thread {

	final DeviceRegisterEvent event;
	final Context context;

	DeviceRegisterThread(DeviceRegisterEvent event, Context context) {
		super();
		this.event = event;
		this.context = context;
	}

	@Override
	public void run() {
		if (Tracker.dispatcher.sendEvent(event)) {
			Preferences.putString(context, "device_id", DeviceInfo.getDeviceId(context));
			Preferences.putBoolean(context, "deviceregister", false);
			Utils.showDialog(Tracker.appContext, event.getEventName(), event.json.toString());
		}
	}

}
