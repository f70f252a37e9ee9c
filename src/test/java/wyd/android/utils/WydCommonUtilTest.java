/*
 * Tests WydCommonUtil's device ids, app info, browser opening and file deletion, and
 * ExpansionFileHelper's expansion file name and size check, all on a Robolectric app launched as
 * AppActivity.
 */
package wyd.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.zenretro.gplay.tpdd.AppActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WydCommonUtilTest {
  @Test
  public void buildsTheDeviceIdsAndAppInfoAndOpensUrls() throws Exception {
    // Set before the activity is built, so anything read at launch already sees this device id.
    shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
        .setDeviceId("356938035643809");
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    String mac = (String) WydCommonUtil.getMacAddr();
    // getMacAddr's value is also stored as UTF-8 text in files/document/gamedata.arc.
    assertEquals(mac, new String(Files.readAllBytes(
        new File(activity.getFilesDir(), "document/gamedata.arc").toPath()), "UTF-8"));
    // The UUID is the device id, the MAC value and the device id again, cut to 40 characters. For
    // example, with a 17-character MAC the 47 characters lose their last 7.
    assertEquals(("356938035643809" + mac + "356938035643809").substring(0, 40), WydCommonUtil.getUUID());
    assertEquals(40, WydCommonUtil.GetOldUDID().length());
    assertTrue(WydCommonUtil.GetOldUDID().startsWith("356938035643809"));
    int width = activity.getWindowManager().getDefaultDisplay().getWidth();
    int height = activity.getWindowManager().getDefaultDisplay().getHeight();
    // The device string must end with the system name and version and the display's width and
    // height as query parameters.
    assertTrue((String) WydCommonUtil.getDevice(), ((String) WydCommonUtil.getDevice())
        .endsWith("&systemName=Android&systemVersion=15&width=" + width + "&height=" + height));
    assertEquals("tpdd", WydCommonUtil.getAppLabel());
    assertEquals("1.0", WydCommonUtil.getAppVersion());
    assertEquals("com.zenretro.gplay.tpdd", WydCommonUtil.getPackName());
    assertEquals(activity.getFilesDir().getPath(), WydCommonUtil.GetWriteablePath());

    // The browser is opened through the main looper, so the started activity is only seen after
    // idling it.
    WydCommonUtil.ASynBrowUrl("http://127.0.0.1/help");
    shadowOf(Looper.getMainLooper()).idle();
    Intent view = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("http://127.0.0.1/help", view.getDataString());
  }

  @Test
  public void deleteFileRemovesTheFileAtOnce() throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "old.dat");
    Files.write(file.toPath(), new byte[] {1});
    WydCommonUtil.deleteFile(file.getPath());
    assertFalse(file.exists());
  }

  @Test
  public void checksTheExpansionFileBySize() throws Exception {
    Robolectric.buildActivity(AppActivity.class).setup();
    // Follows Android's main.<versionCode>.<package>.obb naming.
    assertEquals("main.1.com.zenretro.gplay.tpdd.obb", ExpansionFileHelper.getExpansionAPKFileName());
    File obb = new File(ExpansionFileHelper.generateSaveFileName());
    assertFalse(ExpansionFileHelper.doesFileExist(3, false));
    obb.getParentFile().mkdirs();
    Files.write(obb.toPath(), new byte[] {1, 2, 3});
    // Only a file of exactly the given byte count passes: 3 matches the 3 bytes written. After the
    // check with 5 and true, the file is gone.
    assertTrue(ExpansionFileHelper.doesFileExist(3, true));
    assertFalse(ExpansionFileHelper.doesFileExist(5, true));
    assertFalse(obb.exists());
  }
}
