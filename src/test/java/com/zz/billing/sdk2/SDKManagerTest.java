/*
 * Checks the SDK's setup and a first log-in against a local StubServer. Static ids and the server
 * URL are set, getInstance returns one shared manager, and a third-party plugin hears events. A
 * registration plus a log-in then end in a device sync. The test keeps its server in a field so
 * that tearDown can stop it.
 */
package com.zz.billing.sdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.zz.sdk2.api.PrefsUtil;
import com.zz.sdk2.api.Sdk2Reset;
import com.zz.sdk2.api.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {
  private HttpServer server;

  @After
  public void tearDown() throws Exception {
    Sdk2Reset.stopServer(server);
  }

  @Test
  public void setUpPointsTheSdkAtItsServerAndALogInSyncsTheDevice() throws Exception {
    server = StubServer.start(0);
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    SDKManager.setAppKey("app-key");
    SDKManager.setProductId("p7");
    SDKManager.setProjectId("pj7");
    SDKManager.setServerId("s7");
    assertTrue(SDKManager.setServer(new String[] {StubServer.url(server) + "/"}));
    SDKManager sdk = SDKManager.getInstance(activity);
    // A second getInstance returns the same object.
    assertSame(sdk, SDKManager.getInstance(activity));
    assertNotNull(sdk.getConfig());
    List<ThirdPlugin.SDKEvent> events = new ArrayList<>();
    SDKManager.initThirdPlugin(activity, new ThirdPlugin.CONFIG() {
      @Override
      public void onSDKEvent(ThirdPlugin.SDKEvent event, Intent userInfo) {
        events.add(event);
      }
    });
    // The event reaches the plugin's callback before sendSDKEvent returns, so the list is checked
    // at once.
    ThirdPlugin.sendSDKEvent(ThirdPlugin.SDKEvent.LOGIN, new Intent());
    assertEquals(List.of(ThirdPlugin.SDKEvent.LOGIN), events);

    // a registration and a log-in as the screens' tasks run them, then their "sync-cache" thread
    SessionManager sm = SessionManager.getInstance(activity);
    assertTrue(sm.register("player07", "secret7", "").isSuccess());
    assertTrue(sm.login("player07", "secret7").isSuccess());
    // awaitSync waits for the sync thread before syncs() is read.
    sm.saveCurrentAccount();
    Sdk2Reset.awaitSync();

    Map<String, String> sync = AccountEndpoints.syncs().get(0);
    assertEquals("player07", sync.get("loginName"));
    // The sync carries the ids set at the top.
    assertEquals("p7", sync.get("productId"));
    assertEquals("pj7", sync.get("projectId"));
    assertEquals("s7", sync.get("serverId"));
    assertTrue(AccountEndpoints.isDeviceRegistered(PrefsUtil.getDeviceNum(activity)));
    // After the sync, the device-sync preference holds "-1".
    assertEquals("-1", activity.getSharedPreferences("devicesyn", 0).getString("devicesyn", null));
    assertEquals("player07", SessionManager.getAccounts(activity).get(0).loginName);
  }
}
