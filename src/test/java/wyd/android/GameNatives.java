/*
 * Replaces the native callbacks of the glue's web views, location helper, image cropper and device
 * helper with Robolectric shadows. Each shadow appends a line "Class.method args" to the shared
 * calls list instead of calling into the game. Tests trigger Java code, then use await to idle the
 * main looper until the expected line appears. Background threads add to the list at the same
 * time, which is why it is synchronized.
 */
package wyd.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import wyd.android.ui.ImageCropper;
import wyd.android.ui.WYDWebView;
import wyd.android.ui.WZLocation;
import wyd.android.ui.WZWebView;
import wyd.android.utils.DeviceHelperNative;

/** Plays the game's native side of the glue's own natives: records each call as "Class.method arg". */
public class GameNatives {
  /**
   * A synchronized list, so adds from worker threads are safe. Iterating it still needs a
   * synchronized block on the list itself.
   */
  public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

  /** Idles the main looper until the condition holds (background threads run for real). */
  public static void await(BooleanSupplier condition) {
    long deadline = System.currentTimeMillis() + 30000;
    // The looper is idled before each check, so callbacks posted to the main thread run first. A
    // last check happens after the deadline before the call fails.
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return;
      }
      if (System.currentTimeMillis() > deadline) {
        fail("timed out");
      }
      try {
        // A 20 ms pause gives the real background threads time to progress between checks.
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /**
   * Both web view shadows record with their own class prefix, so a test can tell which view
   * reported.
   */
  @Implements(WZWebView.class)
  public static class ShadowWZWebView {
    @Implementation
    protected static void didFinishLoadWeb() { calls.add("WZWebView.didFinishLoadWeb"); }

    @Implementation
    protected static void didFailLoadWebWithErrorMessage(String message) {
      // For example, the message "timeout" is recorded as
      // "WZWebView.didFailLoadWebWithErrorMessage timeout".
      calls.add("WZWebView.didFailLoadWebWithErrorMessage " + message);
    }

    @Implementation
    protected static void didCloseWebView() { calls.add("WZWebView.didCloseWebView"); }
  }

  @Implements(WYDWebView.class)
  public static class ShadowWYDWebView {
    @Implementation
    protected static void didFinishLoadWeb() { calls.add("WYDWebView.didFinishLoadWeb"); }

    @Implementation
    protected static void didFailLoadWebWithErrorMessage(String message) {
      calls.add("WYDWebView.didFailLoadWebWithErrorMessage " + message);
    }

    @Implementation
    protected static void didCloseWebView() { calls.add("WYDWebView.didCloseWebView"); }
  }

  @Implements(WZLocation.class)
  public static class ShadowWZLocation {
    @Implementation
    protected static void onDidFinish(int result) { calls.add("WZLocation.onDidFinish " + result); }

    @Implementation
    protected static void onDidFinishWithMessage(int result, String message) {
      // The result and message are joined with spaces: 1 and "ok" become
      // "WZLocation.onDidFinishWithMessage 1 ok".
      calls.add("WZLocation.onDidFinishWithMessage " + result + " " + message);
    }
  }

  @Implements(ImageCropper.class)
  public static class ShadowImageCropper {
    @Implementation
    protected static void onImageCropped(String filePath) {
      // The cropped file's path is recorded as given.
      calls.add("ImageCropper.onImageCropped " + filePath);
    }
  }

  @Implements(DeviceHelperNative.class)
  public static class ShadowDeviceHelperNative {
    @Implementation
    protected static void onUpdateAccelerometerUpdate(String info) {
      // The info string is recorded unparsed.
      calls.add("DeviceHelperNative.onUpdateAccelerometerUpdate " + info);
    }
  }
}
