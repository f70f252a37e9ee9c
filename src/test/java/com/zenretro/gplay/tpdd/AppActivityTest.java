/*
 * Checks how AppActivity connects the game to WydExtenderBase and WydDelegateManager. The activity
 * becomes the extender's activity, work posted to the GL and main threads runs, adapter callbacks
 * reach the game, and every lifecycle step and activity result reaches each registered delegate in
 * order. Delegates are registered through add() so tearDown can remove them, because the manager's
 * delegates and the shadow's call list would otherwise carry into later tests.
 */
package com.zenretro.gplay.tpdd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import wyd.adapter.WydDelegateBase;
import wyd.adapter.WydDelegateManager;
import wyd.adapter.WydExtenderBase;
import wyd.thirdparty.WydAdapterSample;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWydExtenderBase.class)
public class AppActivityTest {
  /**
   * Every delegate a test registered, so tearDown removes exactly those.
   */
  private final List<WydDelegateBase> added = new ArrayList<>();

  @After
  public void tearDown() {
    for (WydDelegateBase d : added) {
      WydDelegateManager.removeDelegate(d);
    }
    ShadowWydExtenderBase.calls.clear();
  }

  @Test
  public void launcherJoinsTheGlueAndForwardsItsLifecycle() {
    Recorder recorder = add(new Recorder());
    ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
    AppActivity activity = controller.get();
    // By the end of setup(), which runs create, start and resume, the extender must return this
    // activity.
    assertSame(activity, WydExtenderBase.getActivity());

    List<String> ran = new ArrayList<>();
    // Both tasks are queued, and once the main looper is idle the test expects gl to have run
    // before main.
    WydExtenderBase.runOnGLThread(() -> ran.add("gl"));
    WydExtenderBase.runOnMainThread(() -> ran.add("main"));
    // The sample adapter answers at once, recorded as the first callback with 42 in its address
    // field and a fixed params string.
    new WydAdapterSample(42).jniCallTest("hello");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("gl", "main"), ran);
    assertArrayEquals(new String[] {"42", "jniCallTest", "this is call back params"},
        ShadowWydExtenderBase.calls.get(0));

    // A second full cycle follows the new intent: restart is followed by start and resume again,
    // as the expected list shows.
    controller.newIntent(new Intent("x")).pause().stop().restart().resume()
        .pause().stop().destroy();
    // Called directly; the delegates get the request and result codes, 1 and 2.
    activity.onActivityResult(1, 2, null);
    assertEquals(List.of("create", "start", "resume", "newIntent", "pause", "stop", "restart",
        "start", "resume", "pause", "stop", "destroy", "activityResult 1 2"), recorder.events);
  }

  @Test
  public void finishingTheGameReachesTheDelegates() {
    Recorder recorder = add(new Recorder());
    // finish() reaches the delegates as onFinish, after the three steps setup() ran.
    Robolectric.buildActivity(AppActivity.class).setup().get().finish();
    assertEquals(List.of("create", "start", "resume", "finish"), recorder.events);
  }

  @Test
  public void isClassExistRefusesEmptyAndUnknownNames() {
    // Both an empty name and an unknown class give false. Names use slashes, in the JNI style.
    assertFalse(WydExtenderBase.isClassExist(""));
    assertFalse(WydExtenderBase.isClassExist("wyd/thirdparty/NoSuchAdapter"));
    assertTrue(WydExtenderBase.isClassExist("wyd/thirdparty/WydAdapterSample"));
  }

  @Test
  public void aDelegateThatThrowsOnNewIntentDoesNotStopTheOthers() {
    // There are throwing delegates on both sides of other, so the manager must catch each failure
    // and still call the rest, and other records exactly one newIntent.
    add(new Recorder() {
      @Override
      public void onNewIntent(Intent intent) {
        throw new IllegalStateException("boom");
      }
    });
    Recorder other = add(new Recorder());
    add(new Recorder() {
      @Override
      public void onNewIntent(Intent intent) {
        throw new IllegalStateException("boom");
      }
    });
    WydDelegateManager.onNewIntent(new Intent("x"));
    assertEquals(List.of("newIntent"), other.events);
  }

  /**
   * Registers the delegate with the manager and keeps it for tearDown; returning it lets callers
   * keep a typed reference.
   */
  private <T extends WydDelegateBase> T add(T delegate) {
    added.add(delegate);
    WydDelegateManager.addDelegate(delegate);
    return delegate;
  }

  /**
   * Logs each callback as a short word so a test can compare the whole sequence at once; activity
   * results include both codes.
   */
  static class Recorder implements WydDelegateBase {
    final List<String> events = new ArrayList<>();
    public void onResume() { events.add("resume"); }
    public void onPause() { events.add("pause"); }
    public void onCreate() { events.add("create"); }
    public void onNewIntent(Intent intent) { events.add("newIntent"); }
    public void onFinish() { events.add("finish"); }
    public void onStart() { events.add("start"); }
    public void onStop() { events.add("stop"); }
    public void onDestroy() { events.add("destroy"); }
    public void onRestart() { events.add("restart"); }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      events.add("activityResult " + requestCode + " " + resultCode);
    }
  }
}
