/*
 * Receives the alarm broadcast set up by WZNotification and starts WZAlarmService with the same
 * extras, which builds and posts the notification.
 */
package wyd.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class WZAlarmReceiver extends BroadcastReceiver {
	@Override 
	public void onReceive(Context context, Intent intent) {
		System.out.println("WZAlarmReceiver onReceive");
		
		Bundle bundle = intent.getExtras();
		
		System.out.print(bundle);
		
		Intent service = new Intent(context, WZAlarmService.class); 
		
		service.putExtras(bundle);
		
		context.startService(service); 
	}
}
