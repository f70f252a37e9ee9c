/*
 * Tests the two web views the game opens. WZWebView adds a WebView and an image close button to
 * the activity's window, while WYDWebView shows its WebView in a Dialog. The shadows
 * GameNatives.ShadowWZWebView and ShadowWYDWebView record the callbacks to the game in
 * GameNatives.calls. The tests idle the main looper after each call before looking at views or
 * callbacks.
 */
package wyd.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.zenretro.gplay.tpdd.AppActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import wyd.android.GameNatives;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GameNatives.ShadowWZWebView.class, GameNatives.ShadowWYDWebView.class})
public class WZWebViewTest {
  @After
  public void tearDown() {
    GameNatives.calls.clear();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  // Depth-first search of the view tree that returns the first view of the type, or null. The
  // tests use the null to check that a view has been removed.
  private static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) {
      return type.cast(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  public void showsThePageAndItsCloseButtonOverTheGame() {
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    View root = activity.getWindow().getDecorView();
    WZWebView.openWebWithNetUrl(0, 0, 600, 400, "http://127.0.0.1/news", "assets/close.png", 40, 40);
    idle();
    WebView web = find(root, WebView.class);
    assertEquals("http://127.0.0.1/news", shadowOf(web).getLastLoadedUrl());
    // Robolectric's WebView loads no page, so the client's onPageFinished is called by hand; it
    // must report didFinishLoadWeb to the game.
    shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1/news");
    idle();
    assertEquals(List.of("WZWebView.didFinishLoadWeb"), GameNatives.calls);

    WZWebView.setVisible(false);
    idle();
    // Hiding keeps the WebView in the tree, only INVISIBLE.
    assertEquals(View.INVISIBLE, web.getVisibility());
    WZWebView.setVisible(true);
    idle();
    // The close button takes both itself and the WebView out of the tree and reports
    // didCloseWebView.
    find(root, ImageButton.class).performClick();
    idle();
    assertNull(find(root, WebView.class));
    assertNull(find(root, ImageButton.class));
    assertEquals(List.of("WZWebView.didFinishLoadWeb", "WZWebView.didCloseWebView"), GameNatives.calls);
  }

  @Test
  public void closingAPageThatIsStillLoadingTakesTheSpinnerAway() {
    Robolectric.buildActivity(AppActivity.class).setup();
    WZWebView.openWebWithNetUrl(0, 0, 600, 400, "http://127.0.0.1/news", "assets/close.png", 40, 40);
    idle();
    // Opening shows a loading dialog; closing before onPageFinished must dismiss it.
    Dialog spinner = ShadowDialog.getLatestDialog();
    assertTrue(spinner.isShowing());
    WZWebView.closeWebView();
    idle();
    assertFalse(spinner.isShowing());
  }

  @Test
  public void wydWebViewShowsThePageInADialogUntilTheGameClosesIt() {
    Robolectric.buildActivity(AppActivity.class).setup();
    WYDWebView.openWebWithNetUrl(0, 0, 600, 400, "http://127.0.0.1/event", "");
    idle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    WebView web = find(dialog.getWindow().getDecorView(), WebView.class);
    assertEquals("http://127.0.0.1/event", shadowOf(web).getLastLoadedUrl());
    // A load error reaches the game with the error's description text.
    shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "http://127.0.0.1/event");

    WYDWebView.closeWebView();
    idle();
    assertFalse(dialog.isShowing());
    // The callbacks are expected in this order, with the close last.
    assertEquals(List.of("WYDWebView.didFinishLoadWeb",
        "WYDWebView.didFailLoadWebWithErrorMessage net::ERR_NAME_NOT_RESOLVED", "WYDWebView.didCloseWebView"),
        GameNatives.calls);
  }
}
