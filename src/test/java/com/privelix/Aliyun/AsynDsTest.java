/*
 * Drives AsynDs the way the game does, with JSON strings, under Robolectric, and
 * ShadowWydExtenderBase records each JSON reply the game would get back. Each test calls initSDK
 * with the config below and then createBucket, and waits for the reply to one call before it makes
 * the next. Uploads read from the activity's files folder, and downloads write into its cache
 * folder. The tests check both the reply JSON and the bytes left on disk. tearDown clears the
 * shadow's static call list and AliyunPort.instance, so no reply or port from one test carries
 * into the next.
 */
package com.privelix.Aliyun;

import static com.zenretro.gplay.tpdd.ShadowWydExtenderBase.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static wyd.android.GameNatives.await;

import com.zenretro.gplay.tpdd.AppActivity;
import com.zenretro.gplay.tpdd.ShadowWydExtenderBase;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWydExtenderBase.class)
public class AsynDsTest {
  /**
   * Config in the shape initSDK reads: SDKInitConfig holds the key pair and SDKOtherConfig the
   * endpoint; emptyJsonFromTheGameFails passes {} instead and expects createBucket to fail.
   */
  private static final String INIT = "{\"SDKInitConfig\":{\"AppKey\":\"key-secret\",\"AppId\":\"key-id\"},"
      + "\"SDKOtherConfig\":{\"endPoint\":\"http://oss-cn-hangzhou.aliyuncs.com\"}}";
  private AppActivity activity;
  private AsynDs ds;

  @Before
  public void setUp() {
    // A running activity supplies the files and cache folders that hold each test's local copies.
    activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    ds = new AsynDs(7);
  }

  @After
  public void tearDown() {
    // calls is static and shared by every test, so leftovers would let last() return a reply from
    // a previous test.
    ShadowWydExtenderBase.calls.clear();
    AliyunPort.instance = null;
  }

  /** Waits for the game's next callback of that name, past upload progress, and returns its JSON. */
  private String reply(String method) {
    // Clearing first means last() only sees callbacks made after this point, so an earlier reply
    // with the same name is not taken for this one.
    ShadowWydExtenderBase.calls.clear();
    // Progress updates use the putFile name too, so the wait passes over any JSON that contains
    // "progress" and stops at the final reply, whether success or fail.
    await(() -> last(method) != null && !last(method).contains("progress"));
    return last(method);
  }

  /**
   * Builds a flat JSON object from alternating key and value arguments; for example, json("a",
   * "1", "b", "2") gives a = "1" and b = "2". An odd count throws ArrayIndexOutOfBoundsException
   * at the last key.
   */
  private static String json(String... keysAndValues) throws Exception {
    JSONObject json = new JSONObject();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      json.put(keysAndValues[i], keysAndValues[i + 1]);
    }
    return json.toString();
  }

  @Test
  public void uploadsAFileToABucketAndDownloadsItBack() throws Exception {
    ds.initSDK(INIT);
    ds.createBucket("tpdd-saves");
    assertEquals("{\"return\":\"success\"}", reply("createBucket"));

    File save = new File(activity.getFilesDir(), "save.dat");
    Files.write(save.toPath(), "level 7".getBytes());
    // objName contains slashes, and the whole path is the object's key.
    ds.putFile(json("filePath", save.getPath(), "objName", "players/7/save.dat"));
    assertEquals("{\"return\":\"success\"}", reply("putFile"));

    File copy = new File(activity.getCacheDir(), "copy.dat");
    ds.downFile(json("objName", "players/7/save.dat", "filePath", copy.getPath()));
    // The downFile reply echoes objName back; Android's JSONObject.toString escapes each / as \/,
    // which is why the expected string has backslashes.
    assertEquals("{\"return\":\"success\",\"objName\":\"players\\/7\\/save.dat\"}", reply("downFile"));
    assertEquals("level 7", new String(Files.readAllBytes(copy.toPath())));
  }

  /** A save with this content uploaded to a new bucket, as players/7/save.dat. */
  private void upload(byte[] content) throws Exception {
    ds.initSDK(INIT);
    ds.createBucket("tpdd-saves");
    reply("createBucket");
    File save = new File(activity.getFilesDir(), "save.dat");
    Files.write(save.toPath(), content);
    ds.putFile(json("filePath", save.getPath(), "objName", "players/7/save.dat"));
    reply("putFile");
  }

  @Test
  public void uploadProgressReachesTheGameAsThePartSent() throws Exception {
    // 20000 zero bytes, large enough that the upload reports progress in more than one step.
    upload(new byte[20000]);
    // Each plan is the share of the 20000 bytes sent so far, to two decimals, so 0.41 means about
    // 8200 bytes. The list also requires success to come last, with no other putFile callback.
    assertEquals(List.of("{\"return\":\"progress\",\"plan\":\"0.41\"}",
        "{\"return\":\"progress\",\"plan\":\"0.82\"}", "{\"return\":\"progress\",\"plan\":\"1.00\"}",
        "{\"return\":\"success\"}"), ShadowWydExtenderBase.calls.stream()
        .filter(c -> c[1].equals("putFile")).map(c -> c[2]).collect(Collectors.toList()));
  }

  @Test
  public void downloadingOverALongerFileLeavesOnlyTheObject() throws Exception {
    upload("level 7".getBytes());
    File copy = new File(activity.getCacheDir(), "copy.dat");
    // The existing copy is longer than the object, so if the download did not truncate the file,
    // the tail of this text would remain after "level 7".
    Files.write(copy.toPath(), "level 12 of 40".getBytes());
    ds.downFile(json("objName", "players/7/save.dat", "filePath", copy.getPath()));
    reply("downFile");
    assertEquals("level 7", new String(Files.readAllBytes(copy.toPath())));
  }

  @Test
  public void downloadingAnObjectThatIsNotThereFails() throws Exception {
    ds.initSDK(INIT);
    ds.createBucket("tpdd-saves");
    reply("createBucket");
    File copy = new File(activity.getCacheDir(), "copy.dat");
    // This test uploads nothing, so no object exists under this key.
    ds.downFile(json("objName", "players/8/save.dat", "filePath", copy.getPath()));
    assertEquals("{\"return\":\"fail\"}", reply("downFile"));
    // A failed download must leave no file at filePath, not even an empty one.
    assertFalse(copy.exists());
  }

  @Test
  public void downloadingIntoAMissingFolderFails() throws Exception {
    upload("level 7".getBytes());
    // The parent folder is never created, and the download is expected to report fail rather than
    // create it.
    File copy = new File(activity.getCacheDir(), "no-such-folder/copy.dat");
    ds.downFile(json("objName", "players/7/save.dat", "filePath", copy.getPath()));
    assertEquals("{\"return\":\"fail\"}", reply("downFile"));
  }

  @Test
  public void emptyJsonFromTheGameFails() {
    ds.initSDK(INIT);
    ds.createBucket("tpdd-saves");
    reply("createBucket");
    // {} has neither filePath nor objName; putFile and downFile must still answer the game, each
    // with fail.
    ds.putFile("{}");
    assertEquals("{\"return\":\"fail\"}", reply("putFile"));
    ds.downFile("{}");
    assertEquals("{\"return\":\"fail\"}", reply("downFile"));

    // Calling initSDK again with {} comes after a bucket was created successfully, so the fail
    // from the next createBucket can only come from the empty config.
    ds.initSDK("{}");
    ds.createBucket("tpdd-saves");
    assertEquals("{\"return\":\"fail\"}", reply("createBucket"));
  }
}
