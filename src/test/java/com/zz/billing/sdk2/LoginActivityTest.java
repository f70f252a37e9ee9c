/*
 * Covers the first log-in screen's two ways in, the guest button and the Facebook button, from
 * LoginActivity and from the account screen it opens. Facebook's current token and profile are
 * static, so tests set them before tapping and signOut clears them after each test. Each success
 * is read from the results list as an intent with state 0 and a token, together with what gets
 * saved: the last log-in mode under the preference key l.l.t and, for a guest, the account
 * SessionManager keeps.
 */
package com.zz.billing.sdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.zz.sdk2.api.PrefsUtil;
import com.zz.sdk2.api.SessionManager;
import com.zz.sdk2.session.Session;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountEndpoints;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ScreenTestBase {

  /**
   * Runs after every test so a signed-in Facebook user cannot carry over into the next one.
   */
  @After
  public void signOut() {
    AccessToken.setCurrentAccessToken(null);
    Profile.setCurrentProfile(null);
  }

  @Test
  public void guestLogInShowsTheWaitDialogHandsTheTokenToTheGameAndSavesTheAccount() throws Exception {
    LoginActivity login = startLogin(false);
    tap(dialog(), R.id.jar_dialog_login_first_btn_fast);
    Dialog wait = dialog();
    assertTrue(wait instanceof AutoLoginDialog);
    assertTrue(wait.isShowing());

    waitFor(() -> !results.isEmpty());
    Intent r = results.get(0);
    // -9 as the default tells a missing state extra apart from the success value 0.
    assertEquals(0, r.getIntExtra("state", -9));
    assertNotNull(r.getStringExtra("token"));
    assertNotNull(r.getStringExtra("code"));
    assertFalse(wait.isShowing());
    assertTrue(login.isFinishing());
    // A guest log-in stores "0" as the last log-in mode; a Facebook log-in stores its LoginMode
    // ordinal.
    assertEquals("0", PrefsUtil.getString(app, "l.l.t", null));

    // The account is saved after the result arrives, so the test waits for it.
    waitFor(() -> SessionManager.getAccounts(app).size() == 1);
    Session saved = SessionManager.getAccounts(app).get(0);
    assertTrue(saved.loginName.startsWith("g"));
    assertFalse(saved.password.isEmpty());
  }

  @Test
  public void facebookLogInCancelledStaysThenASignedInUserLogsIn() throws Exception {
    LoginActivity login = startLogin(false);
    Dialog first = dialog();
    tap(first, R.id.jar_dialog_login_other_fb_loginbutton);
    waitFor(() -> true);
    // With no current Facebook token, the tap leaves no result and keeps the screen open.
    assertTrue(results.isEmpty());
    assertFalse(login.isFinishing());

    AccessToken.setCurrentAccessToken(new AccessToken("fb-token-1", "fb-user-1"));
    Profile.setCurrentProfile(new Profile("Ann"));
    tap(first, R.id.jar_dialog_login_other_fb_loginbutton);
    waitFor(() -> !results.isEmpty());
    Intent r = results.get(0);
    assertEquals(0, r.getIntExtra("state", -9));
    assertEquals("fb-user-1", r.getStringExtra("fbId"));
    assertNotNull(r.getStringExtra("token"));
    assertEquals(String.valueOf(LoginActivity.LoginMode.LOGIN_FACEBOOK.ordinal()),
        PrefsUtil.getString(app, "l.l.t", null));
  }

  @Test
  public void facebookLogInFromTheAccountScreenSendsTheUsersName() throws Exception {
    AccessToken.setCurrentAccessToken(new AccessToken("fb-token-2", "fb-user-2"));
    Profile.setCurrentProfile(new Profile("Bea"));
    LoginActivity login = startLogin(false);
    tap(dialog(), R.id.jar_dialog_login_first_btn_login);
    LoginCommonActivity common = opened(login, LoginCommonActivity.class);
    tap(dialog(), R.id.jar_dialog_login_other_fb_loginbutton);
    waitFor(common::isFinishing);
    // The server records the profile's name against the Facebook user id.
    assertEquals("Bea", AccountEndpoints.facebookName("fb-user-2"));
  }
}
