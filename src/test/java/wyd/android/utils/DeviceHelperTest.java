/*
 * Tests DeviceHelper's static device calls against Robolectric shadows: vibration, clipboard,
 * audio recording into the external cache dir, accelerometer updates, and picking a picture from
 * the album or camera and cropping it. Results meant for the game are caught by ShadowImageCropper
 * and ShadowDeviceHelperNative and recorded as strings in GameNatives.calls, which tearDown
 * clears. MediaScanner, a content provider, is registered under MediaStore's authority only by the
 * picture test, before the camera step.
 */
package wyd.android.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;

import com.zenretro.gplay.tpdd.AppActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import wyd.android.GameNatives;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GameNatives.ShadowImageCropper.class, GameNatives.ShadowDeviceHelperNative.class})
public class DeviceHelperTest {
  /** Plays the device's media scanner, which hands a camera its file as a content uri. */
  public static class MediaScanner extends ContentProvider {
    /**
     * Gives the same answer for any method and argument: a Bundle whose EXTRA_STREAM is one fixed
     * media uri.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
      Bundle out = new Bundle();
      out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/13"));
      return out;
    }

    /**
     * The other abstract members give empty answers.
     */
    public boolean onCreate() { return true; }
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) { return null; }
    public String getType(Uri uri) { return null; }
    public Uri insert(Uri uri, ContentValues values) { return null; }
    public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
  }

  @After
  public void tearDown() {
    GameNatives.calls.clear();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void vibratesCopiesRecordsAndSendsAccelerometerUpdates() {
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    DeviceHelper.vibrate(200);
    // Both vibrate forms are checked on the shadow Vibrator, first a length in ms, then a pattern
    // with repeat.
    assertEquals(200, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    DeviceHelper.vibrate(new long[] {0, 100, 50}, true);
    assertArrayEquals(new long[] {0, 100, 50},
        shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());

    DeviceHelper.copy2Clipboard("invite code 4711");
    // The clipboard is only read after the main looper has run.
    idle();
    assertEquals("invite code 4711",
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

    // A started recording stops into a file in the external cache dir, named RecordedFileMP31
    // followed by three digits and .mp3.
    assertTrue(DeviceHelper.recordStart(10, ""));
    String record = DeviceHelper.stopRecord();
    assertEquals(activity.getExternalCacheDir(), new File(record).getParentFile());
    assertTrue(new File(record).getName().matches("RecordedFileMP31\\d{3}\\.mp3"));
    assertTrue(new File(record).exists());

    SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    ShadowSensorManager shadowSensors = shadowOf(sensors);
    // Robolectric's sensor manager has no accelerometer by default; one is added so
    // startAccelerometerUpdate has a sensor to listen to.
    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    shadowSensors.addSensor(accelerometer);
    DeviceHelper.startAccelerometerUpdate();
    shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
        .setValues(new float[] {0.5f, 0.25f, 9.75f}).build());
    idle();
    // The event's three values arrive as x, y and z in JSON, with orientation 0.
    assertEquals("DeviceHelperNative.onUpdateAccelerometerUpdate {\"x\":0.5,\"y\":0.25,\"z\":9.75,\"orientation\":0}",
        GameNatives.calls.get(0));
    DeviceHelper.stopAccelerometerUpdate();
    // Stopping must unregister the listener, leaving none.
    assertTrue(shadowSensors.getListeners().isEmpty());
  }

  @Test
  public void aRecordingThatCannotStartLeavesTheNextOneFree() throws Exception {
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    File cache = activity.getExternalCacheDir();
    // the card's cache folder is gone and a file has its name: the recording can't be written
    cache.delete();
    cache.createNewFile();
    // The first start must fail with no folder to write into. Once the blocking file is deleted, a
    // second start must succeed, so a failed start leaves the recorder free.
    assertFalse(DeviceHelper.recordStart(10, ""));
    cache.delete();
    assertTrue(DeviceHelper.recordStart(10, ""));
    assertTrue(new File(DeviceHelper.stopRecord()).exists());
  }

  @Test
  public void picksAPictureFromTheAlbumOrCameraAndCropsIt() throws Exception {
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    ShadowActivity shadow = shadowOf(activity);
    DeviceHelper.choosePictureFromPhotoAlbum();
    idle();
    Intent pick = shadow.getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_PICK, pick.getAction());
    Uri picture = Uri.parse("content://media/external/images/media/12");
    // A picked image comes back as the result's data; the crop request then asks the crop action
    // to read that same uri.
    shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
    Intent crop = shadow.getNextStartedActivityForResult().intent;
    assertEquals("com.android.camera.action.CROP", crop.getAction());
    assertEquals(picture, crop.getData());
    // The crop output goes to the file uri in EXTRA_OUTPUT. The test writes three bytes there, as
    // a crop app would, before reporting RESULT_OK, and the game then gets that file's path.
    File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
    Files.write(cropped.toPath(), new byte[] {1, 2, 3});
    shadow.receiveResult(crop, Activity.RESULT_OK, null);
    idle();
    assertEquals("ImageCropper.onImageCropped " + cropped.getPath(), GameNatives.calls.get(0));

    Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
    DeviceHelper.takePictureByCamera();
    idle();
    Intent camera = shadow.getNextStartedActivityForResult().intent;
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
    shadow.receiveResult(camera, Activity.RESULT_OK, null);
    // A camera RESULT_OK with no data is cropped from ImageCropperCamera.jpg in the external cache
    // dir.
    crop = shadow.getNextStartedActivityForResult().intent;
    assertEquals(new File(activity.getExternalCacheDir(), "ImageCropperCamera.jpg").getPath(),
        crop.getData().getPath());
    shadow.receiveResult(crop, Activity.RESULT_CANCELED, null);
    idle();
    // A cancelled crop still calls the game, with an empty path.
    assertEquals("ImageCropper.onImageCropped ", GameNatives.calls.get(1));
  }
}
