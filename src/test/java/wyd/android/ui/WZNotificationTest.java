package wyd.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zenretro.gplay.tpdd.AppActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class WZNotificationTest {
  @Test
  public void schedulesTheAlarmWhoseBroadcastPostsTheNotification() throws Exception {
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    long time = (System.currentTimeMillis() / 1000 + 3600) * 1000;
    WZNotification.setTitle("Energy full");
    WZNotification.setPushContent("Come back and play");
    WZNotification.setNotiId(3);
    WZNotification.setPushTimeWithString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)));
    WZNotification.scheduleLocalNotification();

    ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
    assertEquals(time, alarm.getTriggerAtMs());
    alarm.operation.send();
    shadowOf(Looper.getMainLooper()).idle();
    Intent started = shadowOf(activity.getApplication()).getAllStartedServices().stream()
        .filter(i -> new ComponentName(activity, WZAlarmService.class).equals(i.getComponent()))
        .findFirst().get();
    Robolectric.buildService(WZAlarmService.class, started).create().startCommand(0, 1);
    Notification notification = shadowOf((NotificationManager) activity.getSystemService(
        Context.NOTIFICATION_SERVICE)).getNotification(0);
    assertEquals("Energy full", shadowOf(notification).getContentTitle());
    assertEquals("Come back and play", shadowOf(notification).getContentText());

    WZNotification.removeLocalNotificationByNotiId(3);
    assertNull(alarms.getNextScheduledAlarm());

    WZNotification.openURL("http://127.0.0.1/news");
    Intent view = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("http://127.0.0.1/news", view.getDataString());
  }
}
