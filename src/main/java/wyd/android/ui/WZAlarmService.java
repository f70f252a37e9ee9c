/*
 * Posts a status-bar notification when started by WZAlarmReceiver, taking its title and content
 * from the intent's extras. Tapping the notification relaunches the app's launcher activity, and
 * the service stops itself once the notification is posted.
 */
package wyd.android.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class WZAlarmService extends Service {
	private static NotificationManager m_manager = null;
	private static Activity m_activity = null;
	
	public static void setActivity(Activity activity) {
		m_activity = activity;
	}
	
	@Override 
	public void onStart(Intent intent,int startId) {
		System.out.println("WZAlarmService onStart");
		
		Bundle bundle = intent.getExtras();
		
		System.out.print(bundle);
		
		// The NotificationManager is cached in a static field and fetched only on the first start.
		if (m_manager == null) {
			m_manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		}
		
		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		// CLEAR_TOP together with SINGLE_TOP brings an already running launcher activity to the
		// front instead of stacking a new copy.
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingNotificationIntent = PendingIntent.getActivity(this, 0, launchIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification(android.R.drawable.ic_dialog_alert,
				bundle.getString("content"), System.currentTimeMillis());        	

		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.defaults = Notification.DEFAULT_ALL;
		notification.setLatestEventInfo(getApplicationContext(), bundle.getString("title"),
				bundle.getString("content"), pendingNotificationIntent);//点击后的动作
		
		// Every notification uses id 0, so a newer one replaces the one still shown.
		// stopSelf(startId) stops the service only if no later start is pending.
		m_manager.notify(0,  notification);
		stopSelf(startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
