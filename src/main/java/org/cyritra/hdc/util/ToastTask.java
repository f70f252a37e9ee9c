/*
 * Shows a short toast with the given text, using Tracker's stored context.
 */
package org.cyritra.hdc.util;

import android.widget.Toast;

import org.cyritra.hdc.operator.Tracker;

final class ToastTask implements Runnable {
	
	final String message;

	ToastTask(String message) {
		super();
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(Tracker.appContext, message, Toast.LENGTH_SHORT).show();
	}

}
