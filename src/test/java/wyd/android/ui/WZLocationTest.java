/*
 * Tests WZLocation's coordinate reports and address lookup, using Robolectric's location shadow
 * and a stub geocoding server. Calls meant for the game's native side go to
 * GameNatives.ShadowWZLocation, which records them as strings in GameNatives.calls. The tests
 * assert on those strings, with the status code first and the JSON body after it. tearDown clears
 * the recorded calls, restores the geocode URL and stops the server.
 */
package wyd.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zenretro.gplay.tpdd.AppActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import stubserver.StubServer;
import wyd.android.GameNatives;
import wyd.android.location.LocationAndroid;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameNatives.ShadowWZLocation.class)
public class WZLocationTest {
  /**
   * Keeps the real lookup URL so tearDown can restore the static field after each test redirects
   * it.
   */
  private final String geocodeUrl = LocationAndroid.GEOCODE_URL;
  private HttpServer server;

  @After
  public void tearDown() {
    GameNatives.calls.clear();
    LocationAndroid.GEOCODE_URL = geocodeUrl;
    // Both tests start the server, so it is set here; a test that never starts one would fail at
    // this line.
    server.stop(0);
  }

  private static Location location(double longitude, double latitude) {
    Location location = new Location(LocationManager.GPS_PROVIDER);
    location.setLongitude(longitude);
    location.setLatitude(latitude);
    location.setTime(System.currentTimeMillis());
    return location;
  }

  @Test
  public void givesTheCoordinateSendsUpdatesAndLooksUpTheAddress() throws Exception {
    server = StubServer.start(0);
    LocationAndroid.GEOCODE_URL = StubServer.url(server) + "/maps/api/geocode/json";
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    ShadowLocationManager gps = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
    WZLocation.getCoordinate();
    shadowOf(Looper.getMainLooper()).idle();
    // Before any GPS fix, getCoordinate reports status 0 with both coordinates at 0.
    assertEquals(List.of("WZLocation.onDidFinishWithMessage 0 {\"Longitude\":0,\"Latitude\":0}"), GameNatives.calls);
    // The provider has to be enabled before a simulated fix reaches listeners. After the fix,
    // getCurrentCoordinate returns result "true" with the fix's values.
    gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    gps.simulateLocation(location(116.4, 39.9));
    JSONObject current = new JSONObject(WZLocation.getCurrentCoordinate());
    assertEquals("true", current.getString("result"));
    assertEquals(116.4, current.getDouble("Longitude"), 1e-9);
    assertEquals(39.9, current.getDouble("Latitude"), 1e-9);
    assertTrue(WZLocation.isRunning());

    GameNatives.calls.clear();
    gps.simulateLocation(location(121.47, 31.23));
    shadowOf(Looper.getMainLooper()).idle();
    // A later fix is pushed to the game on its own, as status 1 with the new coordinates, once the
    // main looper runs.
    assertTrue(GameNatives.calls.contains("WZLocation.onDidFinishWithMessage 1 {\"Longitude\":121.47,\"Latitude\":31.23}"));

    GameNatives.calls.clear();
    // The address lookup goes to the stub server and comes back as status 1 followed by the
    // server's JSON. The test parses that JSON from the first brace.
    WZLocation.getlocation(116.41, 39.91);
    shadowOf(Looper.getMainLooper()).idle();
    String call = GameNatives.calls.get(0);
    assertTrue(call, call.startsWith("WZLocation.onDidFinishWithMessage 1 {"));
    JSONObject address = new JSONObject(call.substring(call.indexOf('{')));
    assertEquals("Beijing, China", address.getJSONArray("results").getJSONObject(0).getString("formatted_address"));

    WZLocation.stopLocation();
    assertFalse(WZLocation.isRunning());
  }

  @Test
  public void looksUpAnAddressThatHasASpace() throws Exception {
    server = StubServer.start(0);
    LocationAndroid.GEOCODE_URL = StubServer.url(server) + "/maps/api/geocode/json";
    Robolectric.buildActivity(AppActivity.class).setup();
    // A query with a space must still reach the stub and come back with its matching result.
    JSONObject found = new JSONObject(LocationAndroid.getInstance().getLatlng("New York"));
    assertEquals("New York, NY, USA", found.getJSONArray("results").getJSONObject(0).getString("formatted_address"));
  }
}
