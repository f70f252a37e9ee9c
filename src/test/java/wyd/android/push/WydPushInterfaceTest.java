/*
 * Tests the push-notice flow of BackGroundService under Robolectric. Each test points
 * AppActivity.noticeUrl at a local stub HTTP server and launches the activity, which asks for the
 * service to be started. The test then runs that service and reads the posted notifications
 * through the shadow NotificationManager, and the t_record rows through DataBaseUtil. setUp clears
 * singleton fields left over from earlier launches. tearDown stops the server, restores the URL
 * and ends the background thread, so no test sees another's state. The last test skips the thread
 * and calls ParseFile and Notify itself on notice files it writes.
 */
package wyd.android.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static wyd.android.GameNatives.await;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.sun.net.httpserver.HttpServer;
import com.zenretro.gplay.tpdd.AppActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import stubserver.WydEndpoints;
import wyd.android.push.service.BackGroundService;
import wyd.android.push.util.DataBaseUtil;
import wyd.android.push.util.DateTimeUtil;
import wyd.android.push.util.NotifyParserUtil;

@RunWith(RobolectricTestRunner.class)
public class WydPushInterfaceTest {
  /**
   * Keeps the URL as it was before setUp overwrites the static field, so tearDown can put it back.
   */
  private final String noticeUrl = AppActivity.noticeUrl;
  private HttpServer server;
  private AppActivity activity;
  private NotificationManager manager;
  private ShadowNotificationManager notifications;

  @Before
  public void setUp() throws Exception {
    // other tests' launches already set these singletons
    ReflectionHelpers.setField(WydPushInterface.getInstance(), "activity", null);
    ReflectionHelpers.setField(WydPushInterface.getInstance(), "intent", null);
    ReflectionHelpers.setField(NotifyParserUtil.getInstance(), "wydNotify", null);
    // Port 0 lets the system pick a free port, which is why the notice URL can only be built from
    // the started server.
    server = StubServer.start(0);
    AppActivity.noticeUrl = StubServer.url(server) + "/wyd/notice.xml";
  }

  @After
  public void tearDown() throws Exception {
    server.stop(0);
    AppActivity.noticeUrl = noticeUrl;
    ReflectionHelpers.setStaticField(BackGroundService.class, "bRun", false);
    // Each round interrupts the thread, which may be sleeping between rounds, and waits up to 50
    // ms. The loop stops once the thread is gone or dead, or after 100 rounds, about 5 seconds at
    // most.
    Thread thread = ReflectionHelpers.getStaticField(BackGroundService.class, "threadBackGround");
    for (int i = 0; thread != null && thread.isAlive() && i < 100; i++) {
      thread.interrupt();
      thread.join(50);
    }
  }

  private void launch() {
    // setup() takes the activity through create, start and resume, the launch that asks for
    // BackGroundService to be started; startTheService picks that request up.
    activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    notifications = shadowOf(manager);
  }

  /** Starts the service the launcher asked for; its thread runs one round, then sleeps. */
  private void startTheService() {
    Intent started = shadowOf(activity.getApplication()).getNextStartedService();
    // The start request must name the app's own package, not just a component.
    assertEquals(activity.getPackageName(), started.getPackage());
    Robolectric.buildService(BackGroundService.class, started).create().startCommand(0, 1);
    // The round runs on the service's own thread, not the test thread, so the test waits for a
    // notification to appear instead of checking at once.
    await(() -> notifications.size() > 0);
  }

  /**
   * Counts the t_record rows for one notice id; the tests expect 1 after a notice is handled and 0
   * once its notice has left the file.
   */
  private int records(String uniqueId) {
    DataBaseUtil db = new DataBaseUtil(activity);
    Cursor cursor = db.getReadableDatabase().rawQuery(
        "SELECT execTime FROM t_record WHERE uniqueId=?", new String[] {uniqueId});
    int count = cursor.getCount();
    cursor.close();
    db.close();
    return count;
  }

  @Test
  public void postsTheAndroidNoticesOfTheServersFile() {
    launch();
    startTheService();
    assertEquals("Daily reward", shadowOf(notifications.getNotification(0)).getContentTitle());
    assertEquals("Your daily reward is waiting in the game.",
        shadowOf(notifications.getNotification(0)).getContentText());
    DataBaseUtil db = new DataBaseUtil(activity);
    // The task state is written from the service thread, so it is awaited like the notification.
    await(() -> db.getTaskState("tpdd-notice-1", "daily-reward"));
    assertEquals(1, records("tpdd-notice-1"));
  }

  @Test
  public void aDownloadThatFailsGoesOnWithTheNoticesItHas() throws Exception {
    // With the server stopped the download fails. The copy of the server's notice file into the
    // files dir is then the only source, and the notification must still come from it.
    server.stop(0);
    launch();
    Files.copy(WydEndpoints.noticeFile.toPath(), new File(activity.getFilesDir(), "WydNotice.xml").toPath());
    startTheService();
    assertEquals("Daily reward", shadowOf(notifications.getNotification(0)).getContentTitle());
  }

  @Test
  public void aSecondStartRunsNoSecondCycleAndARestartWithoutIntentWaitsForTheGame() {
    launch();
    Intent started = shadowOf(activity.getApplication()).getNextStartedService();
    // Starts the same service twice, then delivers a null intent with START_FLAG_RETRY, as the
    // system does when it restarts a service.
    BackGroundService service = Robolectric.buildService(BackGroundService.class, started).create()
        .startCommand(0, 1).startCommand(0, 2).get();
    service.onStartCommand(null, Service.START_FLAG_RETRY, 3);
    await(() -> notifications.size() > 0);
    // Counts every live thread in the JVM by simple class name, so a thread left over from another
    // test would also count; this is why tearDown waits for it to end.
    assertEquals(1, Thread.getAllStackTraces().keySet().stream()
        .filter(t -> t.getClass().getSimpleName().equals("BackGroundThread")).count());
  }

  @Test
  public void writesADateTimeAsItReadsIt() {
    // Formatting the parsed value must give back the same "yyyy-MM-dd HH:mm:ss" text.
    assertEquals("2024-01-05 09:30:00", DateTimeUtil.getDateTimeString(DateTimeUtil.getDateTime("2024-01-05 09:30:00")));
  }

  @Test
  public void aNoticeOutOfItsWindowOrPastItsCountIsNotShownAndExpiredOnesGo() throws Exception {
    launch();
    // Built without an intent and only created, so no round runs by itself; each ParseFile and
    // Notify call below shows its effect at once.
    BackGroundService service = Robolectric.buildService(BackGroundService.class).create().get();
    // A notice whose dates lie in 2000 posts nothing, yet still leaves one t_record row for "old".
    notice("<WydNotify UniqueId=\"old\" Priority=\"1\" StartDate=\"20000101\" EndDate=\"20000102\">"
        + "<Notice Name=\"n\" Times=\"1\" Interval=\"0\" StartTime=\"000000\" EndTime=\"235959\">"
        + "<Filter System=\"Android\"/><Message Title=\"Old\" Content=\"c\" Icon=\"0\" Link=\"\"/></Notice></WydNotify>");
    service.ParseFile();
    service.Notify();
    assertEquals(0, notifications.size());
    assertEquals(1, records("old"));

    // This file replaces the first. The row for "old" goes, and "later", whose window starts at
    // 240000 (past any HHmmss time of day), is never shown. Only "once", allowed over the whole
    // day, is posted.
    notice("<WydNotify UniqueId=\"now\" Priority=\"1\" StartDate=\"20000101\" EndDate=\"29991231\">"
        + "<Notice Name=\"later\" Times=\"5\" Interval=\"0\" StartTime=\"240000\" EndTime=\"240001\">"
        + "<Filter System=\"Android\"/><Message Title=\"Later\" Content=\"c\" Icon=\"0\" Link=\"\"/></Notice>"
        + "<Notice Name=\"once\" Times=\"1\" Interval=\"0\" StartTime=\"000000\" EndTime=\"235959\">"
        + "<Filter System=\"Android\"/><Message Title=\"Once\" Content=\"c\" Icon=\"0\" Link=\"\"/></Notice></WydNotify>");
    service.ParseFile();
    service.Notify();
    assertEquals("Once", shadowOf(notifications.getNotification(0)).getContentTitle());
    assertEquals(0, records("old"));

    // "once" allows Times=1 and was already shown, so a second round posts nothing.
    manager.cancelAll();
    service.ParseFile();
    service.Notify();
    assertEquals(0, notifications.size());
  }

  private void notice(String xml) throws Exception {
    // Files.write truncates, so each call replaces the whole notice file.
    Files.write(new File(activity.getFilesDir(), "WydNotice.xml").toPath(), xml.getBytes("UTF-8"));
  }
}
