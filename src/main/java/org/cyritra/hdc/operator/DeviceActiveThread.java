/*
 * Sends the one-time device-active report in the background; after a successful send it clears the
 * stored flag, so reportActive does not send it again, and shows the payload in the debug dialog.
 */
package org.cyritra.hdc.operator;

import android.content.Context;

import org.cyritra.hdc.util.Preferences;
import org.cyritra.hdc.util.Utils;

final class DeviceActiveThread extends Thread {

	final DeviceRegisterEvent event;
	final Context context;

	DeviceActiveThread(DeviceRegisterEvent event, Context context) {
		super();
		this.event = event;
		this.context = context;
	}

	@Override
	public void run() {
		if (Tracker.dispatcher.sendEvent(event)) {
			Preferences.putBoolean(context, "deviceactive", false);
			Utils.showDialog(Tracker.appContext, event.getEventName(), event.json.toString());
		}
	}

}
