/*
 * Runs the analytics SDK behind HDCCenter against a local collector, through HdcRig. HdcRig inits
 * the SDK with a key and game id, creates the OperatorService that init asks for, restarts it as a
 * new process would, and reads back the events the collector received. PacedSleep makes
 * SystemClock.sleep sleep for real but 250 times shorter, so the uploader's loop runs at a
 * testable pace. The tests cover the one-time device register and active reports, identity kept in
 * preferences, heartbeats, batching and deletion of stored events, retry after refusal, the
 * missing-key case and stage records that survive a restart.
 */
package org.cyritra.hdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.cyritra.hdc.db.EventDbHelper;
import org.cyritra.hdc.operator.HdcCenter;
import org.cyritra.hdc.util.DeviceInfo;
import org.cyritra.hdc.util.HdcLog;
import org.cyritra.hdc.util.Preferences;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.HdcEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedSleep.class)
public class HDCCenterTest {
  private HdcRig rig;

  @Before
  public void setUp() throws Exception {
    // A fresh rig per test starts its own server, points the hdc.server.url property at it,
    // registers KEY for game 7 and fakes one running task.
    rig = new HdcRig();
  }

  @After
  public void tearDown() throws Exception {
    // Stops the uploader, the server and the collector's recorded state, and resets the debug
    // flags, so no test sees another's events.
    rig.close();
  }

  @Test
  public void initStartsTheServiceWhichRegistersTheDeviceOnce() throws Exception {
    rig.start();
    JSONObject register = rig.event("deviceregister");
    assertEquals(DeviceInfo.getDeviceId(rig.app), register.getString("deviceId"));
    assertEquals(HdcRig.GAME, register.getInt("gameId"));
    // The "deviceregister" preference defaults to true and turns false once the registration has
    // been taken.
    HdcRig.await(() -> !Preferences.getBoolean(rig.app, "deviceregister", true));
    assertEquals(DeviceInfo.getDeviceId(rig.app), Preferences.getString(rig.app, "device_id"));
    // The client is read through reflection to inspect its connection pool.
    OkHttpClient client = (OkHttpClient) HdcRig.field(HdcCenter.class, "httpClient").get(HdcCenter.getInstance(rig.app));
    // A response left unclosed would keep the connection out of the pool, so the idle count would
    // stay at zero.
    HdcRig.await(() -> client.connectionPool().idleConnectionCount() == 1); // the answer is closed

    // the uploader's endless loop leaves the app's other AsyncTasks room to run
    CountDownLatch ran = new CountDownLatch(1);
    // AsyncTask.execute uses a serial executor by default. If the uploader held it, this task
    // would never run and the latch await would return false after 30 s.
    new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... v) {
        ran.countDown();
        return null;
      }
    }.execute();
    assertTrue(ran.await(30, TimeUnit.SECONDS));

    rig.restart();
    // passes(50) sleeps 150 ms, which is room for many uploader passes after the restart, yet the
    // persisted flag keeps the register count at one.
    HdcRig.passes(50);
    assertEquals(1, HdcRig.events("deviceregister").size());
  }

  @Test
  public void identityIsKeptInThePreferencesAndGoesOutWithTheEvents() throws Exception {
    rig.start();
    HDCCenter.setChannelId("ch1");
    HDCCenter.setGameServerId(3);
    HDCCenter.setGameUserId("u1");
    HDCCenter.setRole("Hero", "r9");
    HDCCenter.setThirdUserId("t1");
    assertEquals("r9", Preferences.getString(rig.app, "roleId"));
    // The raw preference under "channelId" is not the plain value, yet after the restart the event
    // still carries ch1.
    assertNotEquals("ch1", Preferences.getPreferences(rig.app).getString("channelId", null));
    assertEquals(3, Preferences.getInt(rig.app, "gameServerId", 0));
    HDCCenter.setDebug(true);
    HDCCenter.setDebugToken("tok");
    HDCCenter.playerLogin().setLevel(2).commit(rig.app);
    JSONObject login = rig.event("playerlogin");
    // Joined so that one assertion checks all identity fields: ch1, game 7, server 3, role r9,
    // name Hero, user u1, third-party id t1.
    assertEquals("ch1 7 3 r9 Hero u1 t1", login.getString("channelId") + " " + login.getInt("gameId")
        + " " + login.getInt("gameServerId") + " " + login.getString("roleId") + " "
        + login.getString("roleName") + " " + login.getString("gameUserId") + " "
        + login.getString("thirdUserId"));
    // The second element of the latest post holds the debug token that the collector saw with it.
    assertEquals("tok", HdcEndpoints.received.get(HdcEndpoints.received.size() - 1)[1]);
    HdcRig.await(() -> ShadowDialog.getLatestDialog() != null); // debug: the upload is shown

    // a new process reads them back from the preferences; the role name was in memory only
    rig.restart();
    HDCCenter.playerLogin().commit(rig.app);
    HdcRig.await(() -> HdcRig.events("playerlogin").size() == 2);
    JSONObject again = HdcRig.events("playerlogin").get(1);
    assertEquals("ch1 3 r9 u1 t1", again.getString("channelId") + " " + again.getInt("gameServerId")
        + " " + again.getString("roleId") + " " + again.getString("gameUserId") + " "
        + again.getString("thirdUserId"));
    // The role name is absent after the restart, while every other identity field came back.
    assertFalse(again.has("roleName"));
  }

  @Test
  public void enteringTheGameAtOnceAfterInitSendsTheRegisterAndTheActiveReportEachOnce() throws Exception {
    rig.init();
    // Called before the service exists, right after init, to check that both one-time reports
    // still go out.
    HDCCenter.enterGame(rig.app);
    rig.createService();
    HdcRig.await(() -> !Preferences.getBoolean(rig.app, "deviceregister", true)
        && !Preferences.getBoolean(rig.app, "deviceactive", true));
    assertEquals(1, HdcRig.events("deviceregister").size());
    assertEquals(1, HdcRig.events("deviceactive").size());
    // The two reports carry different event ids even though they were created moments apart.
    assertNotEquals(rig.event("deviceregister").getString("eventId"), rig.event("deviceactive").getString("eventId"));

    rig.restart();
    HDCCenter.enterGame(rig.app);
    HdcRig.passes(50);
    // The persisted "deviceactive" flag stops a second active report after a restart.
    assertEquals(1, HdcRig.events("deviceactive").size());
  }

  @Test
  public void anEventCommittedBeforeTheServiceIsCreatedReachesTheCollector() throws Exception {
    rig.init();
    // Committed before the service is created, so the event must wait in the store and be uploaded
    // once the service runs.
    HDCCenter.playerLogin().setLevel(4).commit(rig.app);
    rig.createService();
    assertEquals(4, rig.event("playerlogin").getInt("level"));
  }

  @Test
  public void enteringTheGameActivatesOnceAndBeatsWhileInFrontWithTheScreenOn() throws Exception {
    rig.start();
    HDCCenter.setGameUserId("u1");
    HDCCenter.enterGame(rig.app);
    rig.event("deviceactive");
    JSONObject beat = rig.event("heartbeat");
    // The first beat comes straight away with a play time of 0.
    assertEquals(0, beat.getLong("playTime"));
    assertEquals("u1", beat.getString("gameUserId"));
    HDCCenter.setGameUserId("u2");
    HdcRig.await(() -> HdcRig.events("heartbeat").size() == 2); // every 5 minutes
    // Each beat reads the current game user id, so the change to u2 appears in the next beat. With
    // PacedSleep, the 300000 ms interval becomes 1200 ms.
    assertEquals("u2", HdcRig.events("heartbeat").get(1).getString("gameUserId"));

    HDCCenter.quitGame(rig.app);
    // passes(800) waits 2.4 s, which is longer than one beat interval, so no beat shows that
    // quitting stopped them.
    HdcRig.passes(800);
    assertEquals(2, HdcRig.events("heartbeat").size());

    rig.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    // Idling the main looper delivers the broadcast to the SDK's receiver before the game is
    // entered.
    shadowOf(Looper.getMainLooper()).idle();
    HDCCenter.enterGame(rig.app);
    HdcRig.passes(800);
    // With the screen off, entering the game starts no beat.
    assertEquals(2, HdcRig.events("heartbeat").size());
    rig.app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
    // Unlocking the device resumes the beats, but a second active report is not sent.
    HdcRig.await(() -> HdcRig.events("heartbeat").size() == 3);
    assertEquals(1, HdcRig.events("deviceactive").size());

    HDCCenter.playerLogout().commit(rig.app);
    rig.event("playerlogout");
    HdcRig.passes(800);
    // Logging out also stops the beats.
    assertEquals(3, HdcRig.events("heartbeat").size());
  }

  @Test
  public void eachEventIsStoredThenPostedSignedInBatchesAndDeletedOnceTaken() throws Exception {
    rig.start();
    HDCCenter.playerLogin().setGameUserId("u1").setRole("Hero", "r9").setLevel(3).setVipLevel(1)
        .commit(rig.app);
    HDCCenter.playerRegister().setGameUserId("u1").setRole("r9", "Hero").commit(rig.app);
    HDCCenter.orderStart("o1").setOrderAmount(600).setThirdOrderId("p1").commit(rig.app);
    HDCCenter.orderComplete("o1", IPlayerOrder.STATE_SUCCESS).commit(rig.app);
    HDCCenter.goldObtain().setAmount(60).setReason(IGoldObtain.REASON_CHARGE).commit(rig.app);
    HDCCenter.startStage().setStageId("s1").commit(rig.app);
    HDCCenter.startTask().setTaskId("t1").commit(rig.app);
    HDCCenter.finishFight().setFightType(1).commit(rig.app);
    HDCCenter.newCustom().setEventType("shop").setEventProperty("item", "sword").commit(rig.app);
    HDCCenter.playerLogout().setLevel(3).commit(rig.app);
    // playerstage is left out because a stage is only sent once it is passed.
    for (String name : new String[] {"playerlogin", "playerregister", "playerorder", "goldobtain",
        "playertask", "playerfight", "custom", "playerlogout"}) {
      // Waits until at least one event of each name is present, then requires exactly one.
      assertEquals(1, rig.await(name).size());
    }
    JSONObject login = rig.event("playerlogin");
    assertEquals("Hero r9", login.getString("roleName") + " " + login.getString("roleId"));
    JSONObject order = rig.event("playerorder");
    // The single order event joins both commits: the ids and amount come from orderStart, and the
    // state comes from orderComplete.
    assertEquals("o1 p1 0 600", order.getString("orderId") + " " + order.getString("thirdOrderId")
        + " " + order.getInt("state") + " " + order.getLong("orderAmount"));
    assertTrue(order.has("orderTime") && order.has("dealTime"));
    assertEquals("sword", rig.event("custom").getString("item"));
    assertTrue(HdcRig.events("playerstage").isEmpty()); // a stage is sent when passed
    // Each stored event is deleted once the collector has taken it.
    HdcRig.await(() -> rig.stored().isEmpty());

    HDCCenter.passStage().setResultType(IPlayerStage.STAGE_STATE_SUCCESS).commit(rig.app);
    HDCCenter.passTask().setTaskProgr("done").commit(rig.app);
    // The passed stage carries the id s1 and the start time from the earlier startStage.
    JSONObject stage = rig.event("playerstage");
    assertEquals("s1", stage.getString("stageId"));
    assertTrue(stage.has("startTime") && stage.has("playTime"));
    HdcRig.await(() -> HdcRig.events("playertask").size() == 2);
    assertEquals("done", HdcRig.events("playertask").get(1).getString("taskProgr"));
    // Skips the first post, which was made during start; every later post is a JSON array, that
    // is, a batch.
    for (String[] post : HdcEndpoints.received.subList(1, HdcEndpoints.received.size())) {
      assertTrue(post[0].startsWith("["));
    }
    HdcRig.await(() -> rig.stored().isEmpty());
  }

  @Test
  public void aBatchTheCollectorRefusesStaysStoredAndIsSentAgain() throws Exception {
    rig.start();
    HdcEndpoints.refusing = true;
    HDCCenter.newCustom().setEventType("a").commit(rig.app);
    HdcRig.await(() -> HdcEndpoints.refused >= 1);
    // The refused event stays in the store.
    assertEquals(1, rig.stored().size());
    HdcEndpoints.refusing = false;
    assertEquals("a", rig.event("custom").getString("eventType")); // after the backoff
    HdcRig.await(() -> rig.stored().isEmpty());

    // still refused when the game ends: sent at the next start, if stored within the week
    HdcEndpoints.refusing = true;
    HDCCenter.newCustom().setEventType("b").commit(rig.app);
    HdcRig.await(() -> HdcEndpoints.refused >= 2);
    SQLiteDatabase db = new EventDbHelper(rig.app).getWritableDatabase();
    // Written straight into the table with a time 8 days old (8 × 86400000 ms), which is outside
    // the week that stored events are kept for sending.
    db.execSQL("insert into event_table(event, event_time) values (?, ?)", new Object[] {
        "{\"eventName\":\"custom\",\"eventType\":\"old\"}", System.currentTimeMillis() - 8 * 86400000L});
    db.close();
    // Stopped while refusing, so event b is still stored when the new process launches.
    rig.stop();
    HdcEndpoints.refusing = false;
    rig.launch();
    HdcRig.await(() -> HdcRig.events("custom").size() == 2);
    // The second custom event is b, and the 8-day-old one never arrives, even after a further 150
    // ms.
    assertEquals("b", HdcRig.events("custom").get(1).getString("eventType"));
    HdcRig.await(() -> rig.stored().isEmpty());
    HdcRig.passes(50);
    assertEquals(2, HdcRig.events("custom").size());
  }

  @Test
  public void withoutAKeyNothingIsPostedAndTheEventStaysStored() throws Exception {
    // No setKey call: the collector is never contacted, and the uploader ends with an error that
    // HdcRig.stop tolerates.
    HDCCenter.init(rig.app);
    HDCCenter.setGameId(HdcRig.GAME);
    rig.createService();
    HDCCenter.newCustom().setEventType("a").commit(rig.app);
    HdcRig.passes(100);
    assertTrue(HdcEndpoints.received.isEmpty());
    assertEquals(0, HdcEndpoints.refused);
    assertEquals(1, rig.stored().size());
    // The register flag is still true because no registration went out.
    assertTrue(Preferences.getBoolean(rig.app, "deviceregister", false));
  }

  @Test
  public void aStageStartedBeforeARestartIsPassedAfterIt() throws Exception {
    rig.start();
    // The started stage is kept across the restart; its preference is cleared once the stage is
    // passed.
    HDCCenter.startStage().setStageId("s1").setStageType(IPlayerStage.STAGE_TYPE_SCENE)
        .commit(rig.app);
    rig.restart();
    HDCCenter.passStage().setResultType(IPlayerStage.STAGE_STATE_SUCCESS).commit(rig.app);
    JSONObject stage = rig.event("playerstage");
    assertEquals("s1 0 0", stage.getString("stageId") + " " + stage.getInt("stageType") + " "
        + stage.getInt("resultType"));
    assertTrue(stage.has("startTime") && stage.has("endTime") && stage.has("playTime"));
    // Passing the stage removes the saved start from the preferences.
    assertNull(Preferences.getString(rig.app, "playerstage"));

    HDCCenter.passStage().setStageId("s2").commit(rig.app); // none saved: it starts as it is passed
    HdcRig.await(() -> HdcRig.events("playerstage").size() == 2);
    // A stage passed with no saved start still reports a start time.
    assertTrue(HdcRig.events("playerstage").get(1).has("startTime"));
  }

  @Test
  @Config(qualifiers = "mcc262-mnc00")
  public void theRegisterReportJoinsTheCountryAndANetworkCodeOfZero() throws Exception {
    rig.start();
    assertEquals("2620", rig.event("deviceregister").getString("imsi"));
  }

  @Test
  public void theFirstInitWritesTheLogInItsNewFolder() {
    // The default handler is saved before HdcLog.init and restored after it, so any handler the
    // init installs does not outlive this test.
    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    HdcLog.init(rig.app);
    Thread.setDefaultUncaughtExceptionHandler(handler);
    File dir = new File(Environment.getExternalStorageDirectory(), "zzsdk/log/" + rig.app.getPackageName());
    // Exactly one .log file appears in the package's own folder under zzsdk/log on external
    // storage.
    assertEquals(1, dir.list((d, name) -> name.endsWith(".log")).length);
  }
}
