package com.zz.billing.sdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zz.sdk2.api.Sdk2Reset;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The SDK pointed at the stand-in server, and a user's hands on the screens' dialogs. */
abstract class ScreenTestBase {
  HttpServer server;
  Application app;
  SDKManager sdk;
  /** What the game's listener got. */
  final List<Intent> results = new ArrayList<>();
  /**
   * Each screen built by opened() is paired with its request code, so returnTo gives the parent
   * the same code.
   */
  private final Map<Activity, Integer> requestCodes = new HashMap<>();

  @Before
  public void startServer() throws Exception {
    // Reset comes first: a singleton left by an earlier test would keep that test's Context and
    // server address.
    Sdk2Reset.reset();
    server = StubServer.start(0);
    assertTrue(SDKManager.setServer(new String[] {StubServer.url(server) + "/"}));
    app = RuntimeEnvironment.getApplication();
    sdk = SDKManager.getInstance(app);
  }

  @After
  public void stopServer() throws Exception {
    Sdk2Reset.stopServer(server);
  }

  /** The game's SDKManager.startLogin, then the screen it opens. */
  LoginActivity startLogin(boolean autoLogin) {
    sdk.startLogin(results::add, false, autoLogin);
    // startLogin only records an intent; the login screen is built here from it.
    return Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity())
        .setup().get();
  }

  /** Opens the screen that the last startActivityForResult asked for. */
  <T extends Activity> T opened(Activity from, Class<T> type) {
    ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
    // Fails at once if the screen opened a different class than the test expects.
    assertEquals(type.getName(), r.intent.getComponent().getClassName());
    T child = Robolectric.buildActivity(type, r.intent).setup().get();
    requestCodes.put(child, r.requestCode);
    return child;
  }

  /** Hands a finished screen's result back to the screen that opened it. */
  void returnTo(BaseActivity from, Activity child) {
    assertTrue(child.isFinishing());
    // A child not built through opened() has no entry, and unboxing the null request code throws.
    from.onActivityResult(requestCodes.get(child), shadowOf(child).getResultCode(),
        shadowOf(child).getResultIntent());
  }

  static Dialog dialog() {
    return ShadowDialog.getLatestDialog();
  }

  static void type(Dialog d, int id, String text) {
    ((TextView) d.findViewById(id)).setText(text);
  }

  /** A user's taps come more than half a second apart (the screens ignore quicker ones). */
  static void tap(Dialog d, int id) {
    // 600 ms of looper time pass before each click, more than the half second the screens require.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    d.findViewById(id).performClick();
  }

  String toast() {
    return ShadowToast.getTextOfLatestToast();
  }

  /** Taps, then waits for the toast with this message. */
  void tapAndExpectToast(Dialog d, int id, int message) throws InterruptedException {
    // Cleared first, so a toast with the same message left by an earlier tap cannot end the wait.
    ShadowToast.reset();
    tap(d, id);
    String expected = app.getString(message);
    waitFor(() -> expected.equals(toast()));
  }

  /** Runs the main looper (and its clock) until done: server calls run on real threads. */
  static void waitFor(BooleanSupplier done) throws InterruptedException {
    // The 30 s limit is real time; each pass moves the looper 100 ms but sleeps only 10 ms, so
    // looper time runs about ten times faster.
    long deadline = System.currentTimeMillis() + 30000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      if (done.getAsBoolean()) {
        return;
      }
      assertTrue("timed out", System.currentTimeMillis() < deadline);
      // A short real sleep lets the server threads make progress between passes.
      Thread.sleep(10);
    }
  }
}
