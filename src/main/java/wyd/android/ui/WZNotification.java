/*
 * Schedules and cancels local notifications through AlarmManager. Callers fill static state first:
 * setTitle and setPushContent write into a shared Bundle, setPushTimeWithString sets the trigger
 * time and setNotiId sets the request code. scheduleLocalNotification then arms an alarm whose
 * broadcast reaches WZAlarmReceiver carrying that bundle. The bundle is never cleared, so any
 * field not set again keeps its previous value.
 */
package wyd.android.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WZNotification {
	private static Activity m_activity = null;
	private static PendingIntent pendingIntent; 
	private static Bundle m_bundle = new Bundle();
	private static long m_time;
	private static int m_id;
	public static void setActivity(Activity activity){
	    m_activity = activity;
	    WZAlarmService.setActivity(activity);
	}
	
	
	public static void setPushTimeWithString(String time){
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The text is parsed as yyyy-MM-dd HH:mm:ss in the device's default time zone. On a
			// parse failure m_time keeps its previous value, which is 0 before any successful
			// parse.
			Date date = dateFormat.parse(time);
			System.out.println("=========== 日期格式化成毫秒输出 ============");
			System.out.println(date.getTime());
			m_time = date.getTime();
		}catch (Exception e){
			System.out.println("setPushTimeWithString throw exception: "+e.getMessage());
		}
	}

	
	public static void setPushContent(String content){
		m_bundle.putString("content",content);
	}
	
	public static void setNotiId(int key){
		System.out.println("setNotiId key="+key);
		m_id = key;
	}
	
	public static boolean scheduleLocalNotification(){
    	Intent alarmIntent = new Intent(m_activity, WZAlarmReceiver.class);
    	
    	alarmIntent.putExtras(m_bundle);
    	System.out.print(m_bundle);
    	
    	// m_id is the request code. FLAG_UPDATE_CURRENT puts this schedule's extras into an
    	// existing PendingIntent for the same id.
    	pendingIntent = PendingIntent.getBroadcast(m_activity,m_id, alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT);
    	
    	AlarmManager alarmManager = (AlarmManager) m_activity.getSystemService(Context.ALARM_SERVICE);
    	// RTC uses wall-clock milliseconds and does not wake a sleeping device; a time already in
    	// the past fires right away.
    	alarmManager.set(AlarmManager.RTC,m_time ,pendingIntent);
    	
    	System.out.println("scheduleLocalNotification MSG_NOTIFY");

    	return true;
	}
	
	public static void removeLocalNotificationByNotiId(int key){
		System.out.println("removeLocalNotificationByNotiId key="+key);
		AlarmManager alarmManager = (AlarmManager) m_activity.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(m_activity,WZAlarmReceiver.class);
		// This matches the scheduled alarm because PendingIntent equality compares the request
		// code and the target component, not the extras.
		PendingIntent scheduledAlarm = PendingIntent.getBroadcast(m_activity,key, intent,0);
		alarmManager.cancel(scheduledAlarm);
	}
	
	public static void setTitle(String title){
		m_bundle.putString("title", title);
	}
	
	
	public static void openURL(String url){
		Uri uri = Uri.parse(url);  
        // ACTION_VIEW lets the system choose an app for the URI, typically a browser for http
        // links.
        m_activity.startActivity(new Intent(Intent.ACTION_VIEW,uri));
	}
}
