/*
 * Tests local notifications. WZNotification's static setters fill in one pending notification,
 * which scheduleLocalNotification turns into an AlarmManager alarm. Firing the alarm sends a
 * broadcast that starts WZAlarmService, which posts the notification. The tests check the trigger
 * time and text, removal by id, rescheduling the same id, opening a URL, and the service posting
 * when no activity is set.
 */
package wyd.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class WZNotificationTest {
  @Test
  public void schedulesTheAlarmWhoseBroadcastPostsTheNotification() throws Exception {
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    // The time is passed as "yyyy-MM-dd HH:mm:ss", which drops milliseconds, so it is first cut to
    // whole seconds for the read-back to match. For example, 1700000000123 ms becomes 1700000000
    // s, plus 3600 s, giving 1700003600000 ms.
    long time = (System.currentTimeMillis() / 1000 + 3600) * 1000;
    schedule(3, "Energy full", "Come back and play", time);

    ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
    assertEquals(time, alarm.getTriggerAtMs());
    Notification notification = post(activity, alarm);
    assertEquals("Energy full", shadowOf(notification).getContentTitle());
    assertEquals("Come back and play", shadowOf(notification).getContentText());

    WZNotification.removeLocalNotificationByNotiId(3);
    // Removing by the same id 3 cancels the alarm, leaving none scheduled.
    assertNull(alarms.getNextScheduledAlarm());

    WZNotification.openURL("http://127.0.0.1/news");
    Intent view = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    // openURL starts an ACTION_VIEW activity whose data is the given URL.
    assertEquals("http://127.0.0.1/news", view.getDataString());
  }

  @Test
  public void aRescheduledNotificationShowsItsNewText() throws Exception {
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    long time = (System.currentTimeMillis() / 1000 + 3600) * 1000;
    schedule(5, "Energy full", "Come back and play", time);
    // Same id 5 again, a minute later and with new text; the notification from the next scheduled
    // alarm must carry the second text.
    schedule(5, "Chest ready", "Open it", time + 60000);
    ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    Notification notification = post(activity, alarms.getNextScheduledAlarm());
    assertEquals("Chest ready", shadowOf(notification).getContentTitle());
    assertEquals("Open it", shadowOf(notification).getContentText());
  }

  @Test
  public void theAlarmServiceShowsTheNotificationWhenTheGameIsNotInItsProcess() {
    // With no activity set, the service must build the notification itself; its content intent has
    // to open AppActivity.
    WZAlarmService.setActivity(null);
    Application app = RuntimeEnvironment.getApplication();
    // The service reads the text from the "title" and "content" extras.
    Intent intent = new Intent(app, WZAlarmService.class).putExtra("title", "Energy full")
        .putExtra("content", "Come back and play");
    Robolectric.buildService(WZAlarmService.class, intent).create().startCommand(0, 1);
    Notification notification = shadowOf((NotificationManager) app.getSystemService(
        Context.NOTIFICATION_SERVICE)).getNotification(0);
    assertEquals("Energy full", shadowOf(notification).getContentTitle());
    assertEquals(new ComponentName(app, AppActivity.class),
        shadowOf(notification.contentIntent).getSavedIntent().getComponent());
  }

  /**
   * All four values are set before scheduleLocalNotification reads them; the time is a local-time
   * string in the format the setter takes.
   */
  private static void schedule(int id, String title, String content, long time) {
    WZNotification.setTitle(title);
    WZNotification.setPushContent(content);
    WZNotification.setNotiId(id);
    WZNotification.setPushTimeWithString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)));
    WZNotification.scheduleLocalNotification();
  }

  /** Fires the alarm and runs the service its broadcast starts; returns the notification posted. */
  private static Notification post(AppActivity activity, ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
    // Sending the PendingIntent only queues the broadcast; idling the main looper delivers it, and
    // the receiver asks for WZAlarmService to start.
    alarm.operation.send();
    shadowOf(Looper.getMainLooper()).idle();
    // Keeps only the WZAlarmService starts and takes the last one, so after several alarms the
    // newest is run. get() throws if no such start was requested.
    Intent started = shadowOf(activity.getApplication()).getAllStartedServices().stream()
        .filter(i -> new ComponentName(activity, WZAlarmService.class).equals(i.getComponent()))
        .reduce((a, b) -> b).get();
    Robolectric.buildService(WZAlarmService.class, started).create().startCommand(0, 1);
    return shadowOf((NotificationManager) activity.getSystemService(
        Context.NOTIFICATION_SERVICE)).getNotification(0);
  }
}
