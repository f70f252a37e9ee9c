package org.cyritra.hdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.cyritra.hdc.config.Config;
import org.cyritra.hdc.db.EventStore;
import org.cyritra.hdc.operator.DeviceRegisterEvent;
import org.cyritra.hdc.operator.HdcCenter;
import org.cyritra.hdc.operator.HeartbeatRecord;
import org.cyritra.hdc.operator.OperatorService;
import org.cyritra.hdc.operator.PlayerFightRecord;
import org.cyritra.hdc.operator.PlayerLoginRecord;
import org.cyritra.hdc.operator.PlayerOrderRecord;
import org.cyritra.hdc.operator.PlayerStageRecord;
import org.cyritra.hdc.operator.PlayerTaskOperator;
import org.cyritra.hdc.operator.Tracker;
import org.cyritra.hdc.util.Utils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.HdcEndpoints;
import stubserver.StubServer;

/**
 * The SDK against the stand-in collector: the system's part (creating the service init asks for,
 * a new process on restart) and a look at what the collector took.
 */
public class HdcRig {
  public static final String KEY = "k3y";
  public static final int GAME = 7;
  public final Application app = RuntimeEnvironment.getApplication();
  private final HttpServer server;

  public HdcRig() throws IOException {
    // Port 0 lets the system pick a free port, so the URL is read back from the server rather than
    // fixed.
    server = StubServer.start(0);
    // The SDK takes the collector's address from this property, so it must be set before init;
    // close clears it.
    System.setProperty("hdc.server.url", StubServer.url(server) + HdcEndpoints.PATH);
    // The stub collector keeps keys by game id as a string, so GAME is turned into text to match.
    HdcEndpoints.keys.put(String.valueOf(GAME), KEY);
    ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
    task.id = 5; // the game's task, which the uploader watches
    // Without a running task the uploader has no game task to watch.
    shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of(task));
  }

  /** The game's start: init with its key and game id; waits for the one-time deviceregister. */
  public void start() {
    init();
    createService();
    // Exactly one deviceregister is expected; a second would keep this waiting until it times out.
    await(() -> events("deviceregister").size() == 1);
  }

  /** The game's init with its key and game id, in one turn, before the system creates the service. */
  public void init() {
    // The key and game id are set right after init, in the same turn, so the service created next
    // already sees them.
    HDCCenter.init(app);
    HDCCenter.setKey(KEY);
    HDCCenter.setGameId(GAME);
  }

  /** What the system does for init's startService: creates the service it names. */
  public void createService() {
    Intent intent = shadowOf(app).getNextStartedService();
    // Other services may be queued ahead, some with no component, so these are skipped until
    // OperatorService comes up.
    while (intent != null && (intent.getComponent() == null
        || !OperatorService.class.getName().equals(intent.getComponent().getClassName()))) {
      intent = shadowOf(app).getNextStartedService(); // the launcher's own services
    }
    assertEquals(OperatorService.class.getName(), intent.getComponent().getClassName());
    // Created and given one start command, as the system would do for startService.
    Robolectric.buildService(OperatorService.class, intent).create().startCommand(0, 1);
  }

  /** Ends the SDK's run and starts it again as a new process would; prefs and database stay. */
  public void restart() throws Exception {
    stop();
    launch();
  }

  /** The new process's start: init as the game calls it, its settings already kept. */
  public void launch() {
    // No key or game id is set here: the new process has to find the ones the first run kept.
    HDCCenter.init(app);
    createService();
  }

  public void close() throws Exception {
    // The uploader is stopped before the collector goes away, and the stub's shared state is reset
    // so the next test starts empty.
    stop();
    server.stop(0);
    HdcEndpoints.received.clear();
    HdcEndpoints.keys.clear();
    HdcEndpoints.refusing = false;
    HdcEndpoints.refused = 0;
    System.clearProperty("hdc.server.url");
    Config.debug = false;
    Config.debugToken = null;
  }

  /** Stops the uploader, waits for it to end and forgets what the process held in memory. */
  public void stop() throws Exception {
    // The singleton is null when nothing was started, and then there is no upload task to wait on.
    HdcCenter center = (HdcCenter) field(HdcCenter.class, "instance").get(null);
    if (center != null) {
      // The task is read before destroy and then waited on for up to 10 s; a timeout is not
      // caught, so it fails the caller.
      AsyncTask<?, ?, ?> loop = (AsyncTask<?, ?, ?>) field(HdcCenter.class, "uploadTask").get(center);
      center.destroy();
      try {
        loop.get(10, TimeUnit.SECONDS);
      } catch (java.util.concurrent.ExecutionException e) {
        // it ended with an error, e.g. "key is NULL"
      }
    }
    set(Tracker.class, null, "dispatcher", "appContext", "handler", "mainThread", "channelId",
        "thirdUserId", "gameUserId", "key", "roleId", "roleName");
    set(Tracker.class, Integer.MIN_VALUE, "gameId", "gameServerId", "vipLevel");
    // Singletons are nulled so the next launch builds new ones; the database file on disk stays.
    for (Class<?> c : List.of(EventStore.class, DeviceRegisterEvent.class, PlayerStageRecord.class,
        PlayerTaskOperator.class, PlayerOrderRecord.class, PlayerLoginRecord.class,
        PlayerFightRecord.class, HeartbeatRecord.class)) {
      set(c, null, "instance");
    }
    set(Utils.class, null, "dialogBuilder");
  }

  /** The events the collector took under this name, from single posts and batches alike. */
  public static List<JSONObject> events(String name) {
    List<JSONObject> found = new ArrayList<>();
    try {
      for (String[] post : HdcEndpoints.received) {
        // A post body is either a JSON array holding a batch or a single object; a single object
        // is wrapped so both are walked the same way.
        JSONArray items = post[0].startsWith("[") ? new JSONArray(post[0]) : new JSONArray().put(new JSONObject(post[0]));
        for (int i = 0; i < items.length(); i++) {
          if (name.equals(items.getJSONObject(i).getString("eventName"))) {
            found.add(items.getJSONObject(i));
          }
        }
      }
    } catch (JSONException e) {
      // A body that is not valid JSON fails the test instead of being skipped.
      throw new AssertionError(e);
    }
    return found;
  }

  /** The first event of this name, waiting for it. */
  public JSONObject event(String name) {
    // await returns only once the list is non-empty, so get(0) always finds an event.
    return await(name).get(0);
  }

  public List<JSONObject> await(String name) {
    await(() -> !events(name).isEmpty());
    return events(name);
  }

  /** The events stored for upload. */
  public List<String> stored() {
    return EventStore.getInstance(app).queryRecentEvents();
  }

  /** Waits up to 30 s for the condition, running what was posted to the main thread meanwhile. */
  public static void await(BooleanSupplier condition) {
    long deadline = System.currentTimeMillis() + 30000;
    // The condition is checked before idling, and the looper is idled once more at the end so
    // callbacks posted as it came true still run.
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < deadline);
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Lets the uploader make about n of its passes. */
  public static void passes(int n) throws InterruptedException {
    // With PacedSleep a 500 ms pass takes 2 ms, so n * 3 ms leaves some slack; passes(10) sleeps
    // 30 ms.
    Thread.sleep(n * 3L);
    shadowOf(Looper.getMainLooper()).idle();
  }

  static Field field(Class<?> c, String name) throws NoSuchFieldException {
    Field f = c.getDeclaredField(name);
    f.setAccessible(true);
    return f;
  }

  private static void set(Class<?> c, Object value, String... names) throws Exception {
    for (String name : names) {
      // Passing null as the target works only for static fields.
      field(c, name).set(null, value);
    }
  }
}
