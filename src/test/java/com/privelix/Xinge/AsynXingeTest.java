/*
 * Checks that AsynXinge binds the account given to setAccount and turns localPush's JSON array
 * into scheduled local messages, keeping only future dates. Dates use yyyyMMddHHmm. tearDown
 * clears the scheduled messages and xingePort.instance between tests.
 */
package com.privelix.Xinge;

import static org.junit.Assert.assertEquals;
import static wyd.android.GameNatives.await;

import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushManager;
import com.zenretro.gplay.tpdd.AppActivity;
import com.zenretro.gplay.tpdd.ShadowWydExtenderBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWydExtenderBase.class)
public class AsynXingeTest {
  @After
  public void tearDown() {
    XGPushManager.clearLocalNotifications(null);
    xingePort.instance = null;
  }

  @Test
  public void registersTheAccountThenSchedulesTheFutureLocalPushes() {
    Robolectric.buildActivity(AppActivity.class).setup();
    // 86400000 ms is one day, so this date is always in the future; the format gives twelve digits
    // for year, month, day, hour and minute.
    String tomorrow = new SimpleDateFormat("yyyyMMddHHmm").format(new Date(System.currentTimeMillis() + 86400000L));
    AsynXinge xinge = new AsynXinge(9);
    xinge.initSDK("{}");
    // The second entry's date is long past and is expected to be dropped, which leaves one
    // message.
    xinge.localPush("[{\"date\":\"" + tomorrow + "\",\"msg\":\"Your energy is full\",\"action\":\"Energy\"},"
        + "{\"date\":\"201501010000\",\"msg\":\"Old news\",\"action\":\"News\"}]");
    xinge.setAccount("player-9");
    // Scheduling does not finish within these calls, so the test waits until a message appears.
    await(() -> !XGPushManager.getLocalMessages().isEmpty());

    assertEquals("player-9", XGPushManager.getAccount());
    List<XGLocalMessage> messages = XGPushManager.getLocalMessages();
    assertEquals(1, messages.size());
    XGLocalMessage message = messages.get(0);
    assertEquals("Energy", message.getTitle());
    assertEquals("Your energy is full", message.getContent());
    // The message keeps date, hour and minute as separate fields, and joined together they must
    // give back the same twelve digits.
    assertEquals(tomorrow, message.getDate() + message.getHour() + message.getMin());
    // pushTime in the custom content holds the original date string.
    assertEquals(tomorrow, message.getCustomContent().get("pushTime"));
  }
}
