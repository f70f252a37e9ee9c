/*
 * Posts and cancels one status-bar notification for an Activity, and can pull down the
 * notification panel through reflection. showNotification stores title, text, icon and link, then
 * NotifyFunc builds a notification whose tap brings up the same Activity class as a launcher task;
 * cancelNotification removes it by the same id. The id stays 0, so each post replaces the one
 * before, while a static counter shared by all instances raises the shown number on every post.
 */
package wyd.android.push.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

@SuppressWarnings("deprecation")
public class NotificationUtil {
	private static final String TAG = "NotificationUtil";

	private static final void PrintLog(String strContent) {
		if (strContent.length() > 0) {
			Log.i(TAG, strContent);
		}
	}

	private Activity activity = null;
	/**
	 * Never changes from 0, so posting replaces and cancelling removes the single notification
	 * with that id.
	 */
	private int iId = 0;
	private String strTitle = "";
	private String strContent = "";
	private int iIcon = 0;
	private String strLink = "";

	/**
	 * Shared by all instances and never reset in this code: the third post, from any instance,
	 * shows number 3.
	 */
	private static int iNumbers = 0;

	public NotificationUtil(Activity activity) {
		PrintLog(activity.toString());
		PrintLog(activity.getApplicationContext().toString());
		PrintLog(activity.getClass().toString());
		PrintLog(activity.toString());
		this.activity = activity;
	}

	public void showNotification(String strTitle, String strContent, int iIcon,
			String strLink) {
		PrintLog("ShowNotification");
		this.strTitle = strTitle;
		this.strContent = strContent;
		this.iIcon = iIcon;
		this.strLink = strLink;

		PrintLog("Title: " + this.strTitle);
		PrintLog("Content: " + this.strContent);
		PrintLog("Icon: " + this.iIcon);
		PrintLog("Link: " + this.strLink);
		NotifyFunc(true);
	}

	public void cancelNotification() {
		PrintLog("cancelNotification");
		NotifyFunc(false);
	}

	private void NotifyFunc(boolean bSend) {
		NotificationManager notifyMgr = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (bSend) {
			Notification notification = new Notification(this.iIcon,
					this.strTitle, System.currentTimeMillis());

			// The same action and category the launcher uses, so a tap brings the app's task
			// forward.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setClass(activity.getApplicationContext(),
					activity.getClass());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			PendingIntent pendingIntent = PendingIntent.getActivity(activity,
					0, intent, 0);
			notification.setLatestEventInfo(activity, this.strTitle,
					this.strContent, pendingIntent);

			// AUTO_CANCEL removes it when tapped, and NO_CLEAR keeps it through a clear-all.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.flags |= Notification.FLAG_NO_CLEAR;

			iNumbers++;
			notification.number = iNumbers;
			PrintLog("notification.number: " + iNumbers);
			// Android reads this as wait 100 ms, vibrate 250 ms, wait 500 ms, vibrate 500 ms.
			notification.vibrate = new long[] { 100, 250, 500, 500 };
			notifyMgr.notify(this.iId, notification);
		} else {
			notifyMgr.cancel(this.iId);
		}
	}

	public void expandNotify() {
		int currentApiVersion = Build.VERSION.SDK_INT;

		try {
			// "statusbar" is a hidden service reached by reflection; any failure, such as a
			// missing method or permission, is caught and printed, and the call then does nothing.
			Object statusBarService = activity.getSystemService("statusbar");
			Class<?> statusbarManager = Class
					.forName("android.app.StatusBarManager");
			Method expand;

			if (null != statusBarService) {
				if (Build.VERSION_CODES.JELLY_BEAN >= currentApiVersion) {
					// API level 16 and below
					expand = statusbarManager.getMethod("expand");

				} else {
					expand = statusbarManager.getMethod("expandNotificationsPanel");
				}
				expand.setAccessible(true);
				expand.invoke(statusBarService);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
