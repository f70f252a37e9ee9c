package com.zz.billing.sdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zz.sdk2.api.ApiClient;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import stubserver.AccountEndpoints;

/** The account jobs' tests: accounts as earlier jobs leave them on the server, and the next screen. */
abstract class AccountJobsBase extends ScreenTestBase {
  /** A Thai number (the screens' default region, +66). */
  static final String PHONE = "074123456";

  @Before
  public void codesWithoutWait() {
    // With no interval, a test may ask for several codes in a row.
    AccountEndpoints.codeIntervalMillis = 0;
  }

  @After
  public void restoreCodes() {
    // These stub-server settings are static. They are reset to 60 000 ms between codes, a 600 000
    // ms code lifetime and no bind-phone prompt, so they do not leak into the next test.
    AccountEndpoints.codeIntervalMillis = 60 * 1000L;
    AccountEndpoints.codeLifetimeMillis = 10 * 60 * 1000L;
    AccountEndpoints.askBindPhone = false;
  }

  ApiClient api() {
    return ApiClient.getInstance(app);
  }

  /** A registered account (password "secret01") and the access token of its log-in. */
  String account(String name) {
    // The name must be new on the server, or registration fails the assertion.
    assertTrue(api().regRequest(name, "secret01", "").isSuccess());
    return api().login(name, "secret01").accessToken;
  }

  void bindPhone(String token) {
    assertEquals(0, api().sendBindCode("+66", PHONE, token).getCode());
    // lastCode reads the code the stub server issued to this phone, the one a user would receive.
    assertTrue(api().bindTel("+66", PHONE, AccountEndpoints.lastCode(PHONE), token).isSuccess());
  }

  void bindEmail(String token, String email) throws Exception {
    assertTrue(api().sendBindEmail(token, email).isSuccess());
    openLink(email);
  }

  /** The user opens the link of the last mail sent to this address. */
  static void openLink(String email) throws Exception {
    List<AccountEndpoints.Mail> mails = AccountEndpoints.mailsTo(email);
    // Takes the newest mail; with no mail sent to the address, get(-1) throws. Reading the body to
    // the end makes the request complete before returning.
    try (InputStream in = new URL(mails.get(mails.size() - 1).link).openStream()) {
      in.readAllBytes();
    }
  }

  /** Waits for the next screen the app starts, then creates and shows it. */
  <T extends Activity> T next(Class<T> type) throws InterruptedException {
    // The start can come later than the call that causes it, so this waits instead of checking
    // once.
    waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
    // getNextStartedActivity removes the start from the queue, so each call of next consumes
    // exactly one.
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** SDKManager.startBind / startUnbind as the game calls them, up to the bindings they show. */
  ChooseBindWayActivity chooser(String token, boolean bind) throws InterruptedException {
    if (bind) {
      sdk.startBind(token);
    } else {
      sdk.startUnbind(token);
    }
    // The loader opens first and the chooser second; the loader must be finishing once the chooser
    // is up.
    LoadUserInfoActivity load = next(LoadUserInfoActivity.class);
    ChooseBindWayActivity choose = next(ChooseBindWayActivity.class);
    assertTrue(load.isFinishing());
    return choose;
  }
}
