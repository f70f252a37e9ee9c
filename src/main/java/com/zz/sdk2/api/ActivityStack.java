/*
 * Keeps a process-wide list of activities with no duplicates, so that callers can close every live
 * instance of one activity class at once. All methods lock on the class, and any null or
 * already-finishing entries are dropped during the search.
 */
package com.zz.sdk2.api;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

public final class ActivityStack {

	private static Stack activities = new Stack();

	public synchronized static void push(Activity activity) {
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public synchronized static void finishActivities(Class clazz) {
		Iterator iter = activities.iterator();
		while (iter.hasNext()) {
			Activity activity = (Activity) iter.next();
			finishIfMatch(iter, activity, clazz);
		}
	}

	private synchronized static void finishIfMatch(Iterator iter, Activity activity, Class clazz) {
		if (activity == null) {
			iter.remove();
		} else if (activity.isFinishing()) {
			iter.remove();
		} else {
			// The match is on the exact class name, so subclasses of clazz stay open.
			if (activity.getClass().getName().equals(clazz.getName()))
			{
				activity.finish();
				activity.overridePendingTransition(0, 0);
				// Removal goes through the iterator, so the ongoing walk over the stack stays
				// valid.
				iter.remove();

			}
		}
	}
}
