/*
 * Drives registration by phone. askCode types a number, taps the code button and reads the code
 * the server recorded for it, and the test then types that code back with a password. One test
 * goes through the login and phone-login screens and checks the resend countdown on the main
 * looper's clock; the other refuses a changed code and an expired one.
 * AccountEndpoints.codeLifetimeMillis is static, so it is saved when the class loads and restored
 * after each test.
 */
package com.zz.billing.sdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;

import com.zz.sdk2.api.SessionManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountEndpoints;

@RunWith(RobolectricTestRunner.class)
public class RegisterPhoneActivityTest extends ScreenTestBase {
  private static final long LIFETIME = AccountEndpoints.codeLifetimeMillis;

  @After
  public void codesLastAgain() {
    AccountEndpoints.codeLifetimeMillis = LIFETIME;
  }

  /** Asks for a code for the phone typed, and reads the SMS the server sent. */
  private String askCode(Dialog d, String phone) throws InterruptedException {
    type(d, R.id.jar_dialog_et_phone_number, phone);
    tap(d, R.id.jar_dialog_register_phone_btn_code);
    // The wait polls until the server holds a code for this phone.
    waitFor(() -> AccountEndpoints.lastCode(phone) != null);
    return AccountEndpoints.lastCode(phone);
  }

  @Test
  public void registersAPhoneWithItsSmsCodeAndCountsDownBeforeAResend() throws Exception {
    sdk.getConfig().setPhoneChannel(true);
    LoginActivity login = startLogin(false);
    tap(dialog(), R.id.jar_dialog_login_other_phone);
    LoginPhoneActivity phone = opened(login, LoginPhoneActivity.class);
    tap(dialog(), R.id.jar_dialog_login_btn_register);
    RegisterPhoneActivity register = opened(phone, RegisterPhoneActivity.class);
    Dialog d = dialog();
    String code = askCode(d, "043123456");
    Button button = (Button) d.findViewById(R.id.jar_dialog_register_phone_btn_code);
    // Once a code is sent, the button stops taking taps and shows the countdown text.
    assertFalse(button.isClickable());
    assertTrue(button.getText().toString().endsWith(app.getString(R.string.jar_unget_verification_code)));

    type(d, R.id.jar_dialog_register_phone_et_code, code);
    type(d, R.id.jar_dialog_register_phone_et_password, "secret01");
    tap(d, R.id.jar_dialog_register_phone_btn_confirm);
    waitFor(register::isFinishing);
    returnTo(phone, register);
    returnTo(login, phone);
    waitFor(() -> !results.isEmpty());
    assertEquals(0, results.get(0).getIntExtra("state", -9));
    assertNotNull(results.get(0).getStringExtra("token"));
    // The new account logs in with the +66 prefix and the typed number.
    assertTrue(SessionManager.getInstance(app).loginWithPhone("+66", "043123456", "secret01").isSuccess());

    // Sixty seconds of looper time end the countdown, so the button takes taps again and reads its
    // first text.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    assertTrue(button.isClickable());
    assertEquals(app.getString(R.string.jar_get_verification_code), button.getText().toString());
  }

  @Test
  public void aWrongOrExpiredCodeIsRefused() throws Exception {
    Robolectric.buildActivity(RegisterPhoneActivity.class).setup();
    Dialog d = dialog();
    String code = askCode(d, "043123456");
    // Flipping only the first digit, 9 to 0 and anything else to 9, gives a code that surely
    // differs from the real one.
    String wrong = (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);
    type(d, R.id.jar_dialog_register_phone_et_password, "secret01");
    type(d, R.id.jar_dialog_register_phone_et_code, wrong);
    tapAndExpectToast(d, R.id.jar_dialog_register_phone_btn_confirm, R.string.jar_verify_verification_code_error);
    // A negative lifetime makes the code already expired, so even the right code now gets the same
    // error toast.
    AccountEndpoints.codeLifetimeMillis = -1;
    type(d, R.id.jar_dialog_register_phone_et_code, code);
    tapAndExpectToast(d, R.id.jar_dialog_register_phone_btn_confirm, R.string.jar_verify_verification_code_error);
  }
}
