/*
 * Walks through the ways a password gets changed: reset by a code to a bound phone, reset from an
 * account name by phone or by email link, the update reached from account info, and a change made
 * with the old password. Screens are built one by one with Robolectric. Results between them are
 * handed on by calling onActivityResult by hand with the request codes the screens use: 115 from
 * FindActivity to ForgetPasswordActivity, and 202 from ForgetPasswordActivity to
 * LoginPhoneActivity. Besides the screens' fields, tests check the server with api().login and,
 * where phone log-ins are involved, what LoginInfo stores.
 */
package com.zz.billing.sdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zz.sdk2.api.LoginInfo;
import com.zz.sdk2.api.Sdk2Reset;
import com.zz.sdk2.api.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.AccountEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest extends AccountJobsBase {

  /**
   * Types the same password in both fields, confirms, and waits for FindActivity to finish; the
   * caller then reads its result intent.
   */
  private void setNewPassword(FindActivity find, String password) throws InterruptedException {
    Dialog f = dialog();
    type(f, R.id.jar_dialog_find_password_et_password, password);
    type(f, R.id.jar_dialog_find_password_reinput_et_password, password);
    tap(f, R.id.jar_dialog_find_password_btn_confirm);
    waitFor(find::isFinishing);
  }

  @Test
  public void resetsAPasswordByPhoneAndTellsTheLogInScreen() throws Exception {
    bindPhone(account("player01"));
    // Built before the reset so it is already open when the new password is set; the test then
    // waits for its fields to change on their own.
    LoginCommonActivity common = Robolectric.buildActivity(LoginCommonActivity.class).setup().get();
    ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
    Dialog d = dialog();
    type(d, R.id.jar_dialog_et_phone_number, PHONE);
    tapAndExpectToast(d, R.id.jar_dialog_forget_password_btn_code, R.string.jar_send_verification_code_ok);
    type(d, R.id.jar_dialog_forget_password_et_code, AccountEndpoints.lastCode(PHONE));
    tap(d, R.id.jar_dialog_forget_password_btn_confirm);
    FindActivity find = next(FindActivity.class);
    setNewPassword(find, "newpass1");

    // The open log-in screen picks up both the account and the new password without being
    // recreated.
    waitFor(() -> "newpass1".equals(common.passwordField.getText().toString()));
    assertEquals("player01", common.accountField.getText().toString());
    // Robolectric does not pass results between these separately built activities, so
    // FindActivity's result goes to ForgetPasswordActivity by hand; that screen then finishes and
    // passes the password on.
    forget.onActivityResult(115, Activity.RESULT_OK, shadowOf(find).getResultIntent());
    assertTrue(forget.isFinishing());
    assertEquals("newpass1", shadowOf(forget).getResultIntent().getStringExtra("password"));
    // The old password now gets code 2, and the new one succeeds.
    assertEquals(2, api().login("player01", "secret01").getCode());
    assertTrue(api().login("player01", "newpass1").isSuccess());
  }

  @Test
  public void afterAResetFromThePhoneScreenTheLogInScreensHoldTheNewPassword() throws Exception {
    bindPhone(account("player01"));
    // as a log-in earlier in this run, and a phone log-in, left it
    assertTrue(SessionManager.getInstance(app).login("player01", "secret01").isSuccess());
    // Saves a phone log-in of player01 in the +66 region with the old password.
    LoginInfo.save(app, "TH", R.drawable.com_zz_sdk_flag_tg, "+66", "", PHONE, "player01", "secret01");
    ActivityController<LoginPhoneActivity> screen = Robolectric.buildActivity(LoginPhoneActivity.class).setup();
    tap(dialog(), R.id.jar_dialog_login_btn_forget_password);
    ForgetPasswordActivity forget = next(ForgetPasswordActivity.class);
    Dialog d = dialog();
    // The code is asked for without typing a number, and lastCode(PHONE) shows it went to the
    // saved number.
    tapAndExpectToast(d, R.id.jar_dialog_forget_password_btn_code, R.string.jar_send_verification_code_ok);
    type(d, R.id.jar_dialog_forget_password_et_code, AccountEndpoints.lastCode(PHONE));
    tap(d, R.id.jar_dialog_forget_password_btn_confirm);
    FindActivity find = next(FindActivity.class);
    setNewPassword(find, "newpass1");
    forget.onActivityResult(115, Activity.RESULT_OK, shadowOf(find).getResultIntent());
    // The phone screen gets the reset result under 202 by hand, then is paused and resumed before
    // its password field is checked.
    screen.get().onActivityResult(202, Activity.RESULT_OK, shadowOf(forget).getResultIntent());
    screen.pause().resume();
    assertEquals("newpass1", ((TextView) dialog().findViewById(R.id.jar_dialog_login_et_password)).getText().toString());

    // Lets background work settle before a fresh LoginCommonActivity reads the saved account.
    Sdk2Reset.awaitSync();
    LoginCommonActivity common = Robolectric.buildActivity(LoginCommonActivity.class).setup().get();
    assertEquals("newpass1", common.passwordField.getText().toString());
    // Logging in with the filled fields succeeds, which shows that the saved password is the new
    // one.
    tap(dialog(), R.id.jar_dialog_login_btn_login);
    waitFor(common::isFinishing);
  }

  @Test
  public void aPhoneWithoutAccountOrAWrongCodeGoesNoFurther() throws Exception {
    bindPhone(account("player01"));
    Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
    Dialog d = dialog();
    // A number that no account has bound is refused before any code is sent.
    type(d, R.id.jar_dialog_et_phone_number, "073123456");
    tapAndExpectToast(d, R.id.jar_dialog_forget_password_btn_code, R.string.jar_this_phone_not_bind_account);
    type(d, R.id.jar_dialog_et_phone_number, PHONE);
    tapAndExpectToast(d, R.id.jar_dialog_forget_password_btn_code, R.string.jar_send_verification_code_ok);
    String code = AccountEndpoints.lastCode(PHONE);
    // Keeps the first five characters and replaces the sixth with the next digit mod 10, so for a
    // six-digit code 123459 this gives 123450, which always differs from the real code.
    type(d, R.id.jar_dialog_forget_password_et_code, code.substring(0, 5) + (code.charAt(5) - '0' + 1) % 10);
    tapAndExpectToast(d, R.id.jar_dialog_forget_password_btn_confirm, R.string.jar_verify_verification_code_error);
    // Nothing is started after the wrong code.
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void resetsAPasswordFromTheAccountByEmail() throws Exception {
    String token = account("player02");
    bindPhone(token);
    bindEmail(token, "p2@example.com");
    // Starts from the account name alone; the chooser that follows offers the account's bindings.
    ResetToInputAccountActivity reset = Robolectric.buildActivity(ResetToInputAccountActivity.class,
        new Intent().putExtra("account", "player02")).setup().get();
    tap(dialog(), R.id.jar_dialog_reset_next_step);
    ChooseBindWayActivity choose = next(ChooseBindWayActivity.class);
    Dialog c = dialog();

    // by phone: the code goes to the account's own phone
    tap(c, R.id.jar_dialog_choose_bind_way_phone);
    ForgetPasswordActivity byPhone = next(ForgetPasswordActivity.class);
    // The phone path carries the account's own number in phone_number and shows it masked; only
    // the masked tail is compared here.
    assertEquals(PHONE, byPhone.getIntent().getStringExtra("phone_number"));
    assertTrue(((TextView) dialog().findViewById(R.id.jar_txt_bind_phone)).getText().toString()
        .endsWith("074***456"));
    // The phone screen is closed, and the same chooser dialog c is tapped again for the email
    // path.
    byPhone.finish();

    tap(c, R.id.jar_dialog_choose_bind_way_eamil);
    next(EmailAddressInputActivity.class);
    tap(dialog(), R.id.jar_dialog_txt_send_email);
    next(EmailSendSuccessActivity.class);
    Dialog sent = dialog();
    // Confirming before the link is followed is refused; after openLink the same tap opens
    // FindActivity.
    tapAndExpectToast(sent, R.id.jar_dialog_commit_email, R.string.jar_not_complate_email_link_check);
    openLink("p2@example.com");
    tap(sent, R.id.jar_dialog_commit_email);
    setNewPassword(next(FindActivity.class), "newpass2");

    // The email reset sets the password and closes both the chooser and the account-name screen.
    assertTrue(api().login("player02", "newpass2").isSuccess());
    assertTrue(choose.isFinishing());
    assertTrue(reset.isFinishing());
  }

  @Test
  public void aPasswordUpdateFromTheAccountsInfoOffersItsBindings() throws Exception {
    String token = account("player12");
    bindPhone(token);
    bindEmail(token, "p12@example.com");
    // With 2 as the last argument, loading the user info leads straight on to
    // ChooseBindWayActivity, whose paths come with the bindings filled in.
    LoadUserInfoActivity.start(app, token, 2);
    next(LoadUserInfoActivity.class);
    next(ChooseBindWayActivity.class);
    Dialog c = dialog();
    tap(c, R.id.jar_dialog_choose_bind_way_phone);
    assertEquals(PHONE, next(ForgetPasswordActivity.class).getIntent().getStringExtra("phone_number"));
    tap(c, R.id.jar_dialog_choose_bind_way_eamil);
    // The email path carries the bound address in EmailAddressInputActivity's email field.
    assertEquals("p12@example.com", next(EmailAddressInputActivity.class).email);
  }

  @Test
  public void emptyFieldsAndAnEmailWithoutAccountAreRefused() throws Exception {
    // Each of three screens refuses its empty or unknown input with a toast, and none starts
    // another activity.
    Robolectric.buildActivity(ResetToInputAccountActivity.class).setup();
    tapAndExpectToast(dialog(), R.id.jar_dialog_reset_next_step, R.string.jar_input_account_tip);

    Robolectric.buildActivity(EmailAddressInputActivity.class,
        new Intent().putExtra("type", 1).putExtra("email", "none@example.com")).setup();
    tapAndExpectToast(dialog(), R.id.jar_dialog_txt_send_email, R.string.jar_this_email_not_bind_account);

    Robolectric.buildActivity(FindActivity.class).setup();
    tapAndExpectToast(dialog(), R.id.jar_dialog_find_password_btn_confirm, R.string.com_zzsdk2_err_password_empty);
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void changesThePasswordAndShowsAWrongOldOne() throws Exception {
    account("player03");
    // as a phone log-in of this account left it
    LoginInfo.save(app, "TH", R.drawable.com_zz_sdk_flag_tg, "+66", "", PHONE, "player03", "secret01");
    LoginCommonActivity common = Robolectric.buildActivity(LoginCommonActivity.class).setup().get();
    Dialog d = dialog();
    type(d, R.id.jar_dialog_login_et_user, "player03");
    type(d, R.id.jar_dialog_login_et_password, "secret01");
    // The modify tap starts ModifyActivity for a result; its intent and request code are taken
    // from the shadow to build it and later to route its result back.
    tap(d, R.id.jar_dialog_login_btn_modify_password);
    ShadowActivity.IntentForResult r = shadowOf(common).getNextStartedActivityForResult();
    ModifyActivity modify = Robolectric.buildActivity(ModifyActivity.class, r.intent).setup().get();
    Dialog m = dialog();
    assertEquals("player03", ((TextView) m.findViewById(R.id.jar_dialog_modify_password_et_phone_number)).getText().toString());

    type(m, R.id.jar_dialog_modify_password_et_password, "wrongpw1");
    type(m, R.id.jar_dialog_modify_password_et_password_confirm, "newpass3");
    // A wrong old password keeps the screen open; the new password in the confirm field stays
    // typed for the retry.
    tapAndExpectToast(m, R.id.jar_dialog_modify_password_btn_confirm, R.string.jar_input_right_old_pwd);
    assertFalse(modify.isFinishing());
    type(m, R.id.jar_dialog_modify_password_et_password, "secret01");
    tapAndExpectToast(m, R.id.jar_dialog_modify_password_btn_confirm, R.string.jar_modify_password_succeed);
    assertTrue(modify.isFinishing());

    // Routes the result back by hand with the request code ModifyActivity was started with;
    // LoginCommonActivity then updates its field and the saved LoginInfo, as reloading it shows.
    common.onActivityResult(r.requestCode, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
    assertEquals("newpass3", common.passwordField.getText().toString());
    LoginInfo.load(app);
    assertEquals("newpass3", LoginInfo.getPassword());
    assertTrue(api().login("player03", "newpass3").isSuccess());
  }
}
