/*
 * Checks that AsynHDC turns the game's JSON calls into events that HdcRig collects, with
 * PacedSleep installed as a shadow. Calls go in as JSON. The test idles the main looper so that
 * queued work runs before it reads events from the rig. tearDown closes the rig and clears
 * HDCPort.instance so later tests start without this port.
 */
package com.privelix.HDC;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenretro.gplay.tpdd.AppActivity;
import com.zenretro.gplay.tpdd.ShadowWydExtenderBase;

import org.cyritra.hdc.HdcRig;
import org.cyritra.hdc.PacedSleep;
import org.cyritra.hdc.util.DeviceInfo;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowWydExtenderBase.class, PacedSleep.class})
public class AsynHDCTest {
  private HdcRig rig;

  @Before
  public void setUp() throws Exception {
    rig = new HdcRig();
    Robolectric.buildActivity(AppActivity.class).setup();
  }

  @After
  public void tearDown() throws Exception {
    rig.close();
    HDCPort.instance = null;
  }

  @Test
  public void theGamesStatisticsCallsReachTheCollector() throws Exception {
    AsynHDC hdc = new AsynHDC(42);
    // channelId and gameServerId from SDKOtherConfig must arrive unchanged in the deviceregister
    // event, which the test checks below as "ch1 3".
    hdc.initSDK("{\"SDKInitConfig\":{\"AppKey\":\"" + HdcRig.KEY + "\",\"AppId\":\"" + HdcRig.GAME
        + "\"},\"SDKOtherConfig\":{\"channelId\":\"ch1\",\"gameServerId\":3}}");
    // Runs whatever initSDK queued on the main thread before the rig creates its service.
    shadowOf(Looper.getMainLooper()).idle();
    rig.createService();
    JSONObject register = rig.event("deviceregister");
    assertEquals("ch1 3", register.getString("channelId") + " " + register.getInt("gameServerId"));
    // An empty argument still returns the device id, and it must equal the id DeviceInfo gives for
    // the rig's app.
    assertEquals(DeviceInfo.getDeviceId(rig.app), hdc.getDeviceId(""));

    // others picks the action from the method field; the other fields of the JSON are the call's
    // arguments.
    hdc.others("{\"method\":\"setGameUserId\",\"gameUserId\":\"u1\"}");
    hdc.others("{\"method\":\"playerLogin\",\"roleName\":\"Hero\",\"roleId\":\"r9\",\"level\":3}");
    hdc.onStart("");
    hdc.others("{\"method\":\"orderComplete\",\"orderId\":\"o1\",\"state\":0,\"orderAmount\":600}");
    hdc.onEvent("{\"eventType\":\"shop\",\"item\":\"sword\",\"count\":2}");
    // The calls above queue work on the main thread, and it has to run before their events can be
    // read.
    shadowOf(Looper.getMainLooper()).idle();
    JSONObject login = rig.event("playerlogin");
    assertEquals("u1 Hero r9 3", login.getString("gameUserId") + " " + login.getString("roleName")
        + " " + login.getString("roleId") + " " + login.getInt("level"));
    rig.event("deviceactive");
    // The heartbeat carries the game user id that setGameUserId set earlier.
    assertEquals("u1", rig.event("heartbeat").getString("gameUserId"));
    assertEquals(600, rig.event("playerorder").getLong("orderAmount"));
    JSONObject custom = rig.event("custom");
    assertEquals("shop sword 2", custom.getString("eventType") + " " + custom.getString("item")
        + " " + custom.getInt("count"));

    // After onKill no heartbeat may be sent, so the count taken here must be unchanged after
    // HdcRig.passes(800).
    hdc.onKill("");
    shadowOf(Looper.getMainLooper()).idle();
    int beats = HdcRig.events("heartbeat").size();
    HdcRig.passes(800);
    assertEquals(beats, HdcRig.events("heartbeat").size());
  }
}
