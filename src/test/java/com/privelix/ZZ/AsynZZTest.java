/*
 * Runs AsynZZ through a whole session against StubServer: init, a fast log-in on the login screen,
 * a purchase cancelled on the recharge screen, then logout. Each step's answer is read from the
 * callbacks ShadowWydExtenderBase records. Robolectric only records the activities the app starts,
 * so the test builds each screen itself from the intent. Sdk2Reset resets the SDK before each test
 * and stops the server afterwards.
 */
package com.privelix.ZZ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zenretro.gplay.tpdd.AppActivity;
import com.zenretro.gplay.tpdd.ShadowWydExtenderBase;
import com.zz.billing.sdk2.LoginActivity;
import com.zz.billing.sdk2.R;
import com.zz.billing.sdk2.RechargeActivity;
import com.zz.sdk2.api.Sdk2Reset;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWydExtenderBase.class)
public class AsynZZTest {
  private HttpServer server;

  @Before
  public void startServer() throws Exception {
    Sdk2Reset.reset();
    // Port 0 lets the system pick a free port, and StubServer.url later gives initSDK the address.
    server = StubServer.start(0);
  }

  @After
  public void stopServer() throws Exception {
    Sdk2Reset.stopServer(server);
    ShadowWydExtenderBase.calls.clear();
  }

  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    // Polls for at most 30 seconds. Each pass moves the main looper's clock forward by 600 ms so
    // delayed posts run, then sleeps 10 ms so background threads can make progress.
    long deadline = System.currentTimeMillis() + 30000;
    while (!done.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < deadline);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
      Thread.sleep(10);
    }
  }

  /** The answer the game got for this call. */
  private static JSONObject answer(String method) throws Exception {
    // last() returns the newest reply with that name, so an older reply also ends this wait unless
    // calls is cleared first, as it is before the second isLogin.
    waitFor(() -> ShadowWydExtenderBase.last(method) != null);
    return new JSONObject(ShadowWydExtenderBase.last(method));
  }

  private static <T extends Activity> T opened(Class<T> type) throws InterruptedException {
    // Takes the next started intent from the application's queue, checks that it targets the
    // expected class, and builds and shows that activity from it.
    waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  @Test
  public void theGameSignsInBuysAndSignsOutThroughThePassport() throws Exception {
    Robolectric.buildActivity(AppActivity.class).setup();
    AsynZZ zz = new AsynZZ(7);
    zz.initSDK("{\"SDKInitConfig\":{\"ProductId\":\"p1\",\"ServerId\":\"s1\"},"
        + "\"SDKOtherConfig\":{\"server\":\"" + StubServer.url(server) + "/\"}}");
    assertEquals("success", answer("initSDK").getString("return"));
    zz.isLogin("");
    // Before any log-in, isLogin answers fail.
    assertEquals("fail", answer("isLogin").getString("return"));

    zz.login("");
    opened(LoginActivity.class);
    waitFor(() -> true);
    // Clicks the fast log-in button in the latest dialog; the resulting uin is expected to start
    // with g and to match getLoginUin.
    ShadowDialog.getLatestDialog().findViewById(R.id.jar_dialog_login_first_btn_fast).performClick();
    JSONObject login = answer("login");
    assertEquals("success", login.getString("return"));
    assertTrue(login.getString("uin").startsWith("g"));
    assertEquals(login.getString("uin"), zz.getLoginUin());
    // Without this, the answer for the next isLogin would be the fail recorded earlier.
    ShadowWydExtenderBase.calls.clear();
    zz.isLogin("");
    assertEquals(zz.getLoginUin(), answer("isLogin").getString("uin"));

    zz.startPurchase("{\"roleName\":\"hero\",\"serverName\":\"s1\",\"selfDefine\":\"order-7\"}");
    // The recharge screen's account label must show the logged-in uin.
    RechargeActivity shop = opened(RechargeActivity.class);
    assertEquals(zz.getLoginUin(),
        ((android.widget.TextView) shop.findViewById(R.id.com_zzsdk2_tv_label_account)).getText().toString());
    // Leaving the screen with the back button is expected to end the purchase with cancel, and the
    // selfDefine from the request comes back unchanged.
    shop.findViewById(R.id.com_zzsdk2_bt_title_back).performClick();
    JSONObject purchase = answer("startPurchase");
    assertEquals("cancel", purchase.getString("return"));
    assertEquals("order-7", purchase.getString("selfDefine"));

    zz.logout("");
    // logout clears the uin right away, before its answer is read.
    assertNull(zz.getLoginUin());
    assertEquals("success", answer("logout").getString("return"));
  }
}
