/*
 * Drives registration by name through its dialog in three ways: from the login screen via
 * LoginCommonActivity, from a bare RegisterActivity with feedback on, and through each input rule.
 * Results are handed back down the chain of screens with returnTo. The account is then checked
 * directly through SessionManager or through the AccountEndpoints records.
 */
package com.zz.billing.sdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.zz.sdk2.api.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountEndpoints;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends ScreenTestBase {

  /**
   * ThirdPlugin's config is set statically, so it is cleared after each test.
   */
  @After
  public void noPlugin() {
    ThirdPlugin.setConfig(null);
  }

  private static void fill(Dialog d, String account, String password, String again) {
    type(d, R.id.jar_dialog_register_et_phone_number, account);
    type(d, R.id.jar_dialog_register_et_password, password);
    type(d, R.id.jar_dialog_register_et_password_confirm, again);
  }

  @Test
  public void registersANameFromTheLogInScreenAndLogsIn() throws Exception {
    // Only REGISTER events are kept, so events.get(0) below is the registration even if other
    // events fire.
    List<Intent> events = new ArrayList<>();
    LoginActivity login = startLogin(false);
    SDKManager.initThirdPlugin(login, new ThirdPlugin.CONFIG() {
      @Override
      public void onSDKEvent(ThirdPlugin.SDKEvent event, Intent info) {
        if (event == ThirdPlugin.SDKEvent.REGISTER) {
          events.add(info);
        }
      }
    });
    // The first login button leads to LoginCommonActivity, whose register button opens
    // RegisterActivity.
    tap(dialog(), R.id.jar_dialog_login_first_btn_login);
    LoginCommonActivity common = opened(login, LoginCommonActivity.class);
    tap(dialog(), R.id.jar_dialog_login_btn_register);
    RegisterActivity register = opened(common, RegisterActivity.class);
    Dialog d = dialog();
    fill(d, "newbie01", "secret01", "secret01");
    tap(d, R.id.jar_dialog_register_btn_confirm);
    // The event is read only once the register screen is finishing.
    waitFor(register::isFinishing);
    assertEquals("newbie01", events.get(0).getStringExtra("sdk.userName"));

    // Each screen's result is handed to its opener in turn, and only when it reaches the login
    // screen does the game's listener hear state 0 and a token.
    returnTo(common, register);
    returnTo(login, common);
    waitFor(() -> !results.isEmpty());
    assertEquals(0, results.get(0).getIntExtra("state", -9));
    assertNotNull(results.get(0).getStringExtra("token"));
    // The new name and password also work for a fresh log-in.
    assertTrue(SessionManager.getInstance(app).login("newbie01", "secret01").isSuccess());
  }

  @Test
  public void withFeedbackOnANewAccountIsAskedForItsPhoneAndEmail() throws Exception {
    SDKManager.setRegisterFeedback(true);
    // Built directly, with no login screen before it.
    RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    Dialog d = dialog();
    fill(d, "newbie02", "secret01", "secret01");
    tap(d, R.id.jar_dialog_register_btn_confirm);
    waitFor(register::isFinishing);
    // With feedback on, the finished register screen starts FeedbackActivity next.
    Intent next = shadowOf(register).getNextStartedActivity();
    assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
    FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
    Dialog f = dialog();
    type(f, R.id.com_zzsdk2_dl_feedback_et_phone, "0812345678");
    type(f, R.id.com_zzsdk2_dl_feedback_et_emailAddress, "n2@example.com");
    tap(f, R.id.com_zzsdk2_dl_feedback_bt_commit);
    waitFor(feedback::isFinishing);
    // The server records the feedback under the new login name.
    assertEquals("newbie02", AccountEndpoints.feedbacks().get(0).get("loginName"));
    assertEquals("n2@example.com", AccountEndpoints.feedbacks().get(0).get("email"));
  }

  @Test
  public void theNameAndPasswordRulesAndATakenName() throws Exception {
    // player01 is registered first so that the last fill hits a taken name.
    assertTrue(SessionManager.getInstance(app).register("player01", "secret01", "").isSuccess());
    Robolectric.buildActivity(RegisterActivity.class).setup();
    Dialog d = dialog();
    int ok = R.id.jar_dialog_register_btn_confirm;
    // A leading digit, the three-letter abc and an underscore each bring the same register_tip
    // toast.
    fill(d, "1player", "secret01", "secret01");
    tapAndExpectToast(d, ok, R.string.com_zzsdk2_register_tip);
    fill(d, "abc", "secret01", "secret01");
    tapAndExpectToast(d, ok, R.string.com_zzsdk2_register_tip);
    fill(d, "player_02", "secret01", "secret01");
    tapAndExpectToast(d, ok, R.string.com_zzsdk2_register_tip);
    // The password checks follow: too short, confirmation empty, and confirmation different.
    fill(d, "player02", "12", "12");
    tapAndExpectToast(d, ok, R.string.com_zzsdk2_err_password_bad_short);
    fill(d, "player02", "secret01", "");
    tapAndExpectToast(d, ok, R.string.com_zzsdk2_err_password_empty_again);
    fill(d, "player02", "secret01", "secret02");
    tapAndExpectToast(d, ok, R.string.com_zzsdk2_err_password_confirm);
    // A taken name gets the message keyed as a used phone number.
    fill(d, "player01", "secret01", "secret01");
    tapAndExpectToast(d, ok, R.string.jar_send_verification_code_used_phone_number);
  }
}
