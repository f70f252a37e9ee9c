/*
 * Drives the account-binding screens from start to finish in Robolectric: the chooser that offers
 * phone or email, the phone screen with its verification code, the email link, and the unbind
 * paths. Each test makes an account through the base class and opens screens by starting or
 * tapping them. It takes each newly started activity with next(), so the order of taps must match
 * the order in which the screens start. Results are checked on screen (dialog texts, toasts,
 * finishing activities) and on the server through AccountEndpoints, whose bindingsOf array holds
 * the phone in slot 0 and the email in slot 1.
 */
package com.zz.billing.sdk2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AccountEndpoints;

@RunWith(RobolectricTestRunner.class)
public class BindingTest extends AccountJobsBase {

  /**
   * Reads a view's text from a dialog; the cast fails if the id does not name a TextView in that
   * dialog.
   */
  private static String text(Dialog d, int id) {
    return ((TextView) d.findViewById(id)).getText().toString();
  }

  /** On the bind-phone screen: a code to the phone, then the code back. */
  private void bindOnScreen(BindPhoneActivity bind) throws InterruptedException {
    // Needs the bind dialog to be the latest one shown; the code typed is the one AccountEndpoints
    // last issued for PHONE, so the send tap has to come before it.
    Dialog d = dialog();
    type(d, R.id.jar_dialog_et_phone_number, PHONE);
    tapAndExpectToast(d, R.id.jar_dialog_bind_phone_btn_code, R.string.jar_send_verification_code_ok);
    type(d, R.id.jar_dialog_bind_phone_et_code, AccountEndpoints.lastCode(PHONE));
    tapAndExpectToast(d, R.id.jar_dialog_bind_phone_btn_login, R.string.jar_bind_success);
    // A successful bind finishes the bind screen; callers then check what else finished.
    assertTrue(bind.isFinishing());
  }

  @Test
  public void showsTheBindingsToBindOrUnbind() throws Exception {
    String token = account("player04");
    bindEmail(token, "p4@example.com");
    // With true the chooser opens in bind mode, titled jar_bind_account; with false, further down,
    // it opens in unbind mode.
    ChooseBindWayActivity choose = chooser(token, true);
    Dialog c = dialog();
    assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing()); // the loading dialog is gone
    assertEquals(app.getString(R.string.jar_bind_account), text(c, R.id.jar_dialog_bind_unbind_title));
    // The email is already bound, so in bind mode the email tap only toasts and starts nothing;
    // the phone tap is the one that moves on.
    tapAndExpectToast(c, R.id.jar_dialog_choose_bind_way_eamil, R.string.jar_already_bind_email_tip);
    tap(c, R.id.jar_dialog_choose_bind_way_phone);
    BindPhoneActivity bind = next(BindPhoneActivity.class);
    // The chooser passes the token on under the extra name result_code.
    assertEquals(token, bind.getIntent().getStringExtra("result_code"));
    bindOnScreen(bind);
    // Binding on the phone screen also closes the chooser that opened it.
    assertTrue(choose.isFinishing());
    // Slot 0 of bindingsOf holds the phone as region code, a pipe, then the number.
    assertEquals("+66|" + PHONE, AccountEndpoints.bindingsOf("player04")[0]);

    chooser(token, false);
    Dialog u = dialog();
    assertEquals(app.getString(R.string.jar_unbind_account), text(u, R.id.jar_dialog_bind_unbind_title));
    // In unbind mode the email tap opens EmailUnbindActivity with the account's bound email
    // already loaded.
    tap(u, R.id.jar_dialog_choose_bind_way_eamil);
    assertEquals("p4@example.com", next(EmailUnbindActivity.class).userInfo.email);
  }

  @Test
  public void anUnbindOfWhatIsNotBoundOrABadTokenGoesNoFurther() throws Exception {
    String token = account("player05");
    // player05 has nothing bound, so in unbind mode both taps stop at a toast.
    chooser(token, false);
    Dialog c = dialog();
    tapAndExpectToast(c, R.id.jar_dialog_choose_bind_way_phone, R.string.jar_unbind_phone);
    tapAndExpectToast(c, R.id.jar_dialog_choose_bind_way_eamil, R.string.jar_unbind_email);

    // A token the server does not know still starts LoadUserInfoActivity, which finishes and
    // toasts the server's log-in message.
    sdk.startUnbind("not-a-token");
    LoadUserInfoActivity load = next(LoadUserInfoActivity.class);
    waitFor(load::isFinishing);
    waitFor(() -> "Please log in again.".equals(toast()));
    // A null token is refused with jar_need_login, and nothing is started after
    // LoadUserInfoActivity, as the null check confirms.
    sdk.startBind(null);
    next(LoadUserInfoActivity.class);
    assertEquals(app.getString(R.string.jar_need_login), toast());
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void bindsAPhoneAfterALogInThatAsksForIt() throws Exception {
    // With this flag set, the guest log-in leads to BindPhoneTipActivity instead of returning a
    // result at once.
    AccountEndpoints.askBindPhone = true;
    LoginActivity login = startLogin(false);
    tap(dialog(), R.id.jar_dialog_login_first_btn_fast);
    BindPhoneTipActivity tip = next(BindPhoneTipActivity.class);
    tap(dialog(), R.id.jar_dialog_tip_bind_phone_btn_login);
    assertTrue(tip.isFinishing());
    bindOnScreen(next(BindPhoneActivity.class));
    // The game's result arrives only after the bind, and its token must belong to a user whose tel
    // is now PHONE.
    waitFor(() -> !results.isEmpty());
    assertEquals(PHONE, api().getUserInfo(results.get(0).getStringExtra("token")).tel);
    assertTrue(login.isFinishing());
  }

  @Test
  public void anExpiredCodeOrAnEmptyPhoneDoesNotBind() throws Exception {
    String token = account("player06");
    // Built directly with the token in result_code, the same extra the chooser passes on.
    BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class,
        new Intent().putExtra("result_code", token)).setup().get();
    Dialog d = dialog();
    // With the phone field still empty, asking for a code only toasts jar_null_phone_number.
    tapAndExpectToast(d, R.id.jar_dialog_bind_phone_btn_code, R.string.jar_null_phone_number);
    type(d, R.id.jar_dialog_et_phone_number, PHONE);
    tapAndExpectToast(d, R.id.jar_dialog_bind_phone_btn_code, R.string.jar_send_verification_code_ok);
    type(d, R.id.jar_dialog_bind_phone_et_code, AccountEndpoints.lastCode(PHONE));
    // A lifetime of zero plus a 5 ms sleep makes the already issued code older than its lifetime
    // when it is checked, so the bind fails although the code is right.
    AccountEndpoints.codeLifetimeMillis = 0;
    Thread.sleep(5);
    tapAndExpectToast(d, R.id.jar_dialog_bind_phone_btn_login, R.string.jar_bind_fail);
    // A failed bind leaves the screen open and slot 0 empty.
    assertFalse(bind.isFinishing());
    assertNull(AccountEndpoints.bindingsOf("player06")[0]);
  }

  @Test
  public void bindsAnEmailThroughTheLinkItSends() throws Exception {
    String token = account("player07");
    chooser(token, true);
    // In bind mode with no email bound, the email tap goes to EmailAddressInputActivity.
    tap(dialog(), R.id.jar_dialog_choose_bind_way_eamil);
    next(EmailAddressInputActivity.class);
    Dialog d = dialog();
    // Sending with the email field empty toasts jar_please_input_email and stays on the screen.
    tapAndExpectToast(d, R.id.jar_dialog_txt_send_email, R.string.jar_please_input_email);
    type(d, R.id.jar_dialog_bind_edit_email, "p7@example.com");
    tap(d, R.id.jar_dialog_txt_send_email);
    next(EmailSendSuccessActivity.class);
    assertEquals(app.getString(R.string.jar_send_bind_email_success_tip), text(dialog(), R.id.jar_txt_tip));
    // Sending the link alone binds nothing; slot 1 fills only once openLink follows it.
    assertNull(AccountEndpoints.bindingsOf("player07")[1]);
    openLink("p7@example.com");
    assertEquals("p7@example.com", AccountEndpoints.bindingsOf("player07")[1]);
  }

  @Test
  public void unbindsAPhoneWithACode() throws Exception {
    String token = account("player08");
    // player08 has only a phone bound, which is why both slots are null after the unbind.
    bindPhone(token);
    chooser(token, false);
    tap(dialog(), R.id.jar_dialog_choose_bind_way_phone);
    UnbindByPhoneActivity unbind = next(UnbindByPhoneActivity.class);
    Dialog d = dialog();
    // Committing before any code is typed is refused; the code then goes to the bound PHONE
    // without the number being typed.
    tapAndExpectToast(d, R.id.jar_dialog_unbind_commit, R.string.jar_hint_please_input_verification_code);
    tapAndExpectToast(d, R.id.jar_dialog_unbind_get_code, R.string.jar_send_verification_code_ok);
    type(d, R.id.jar_dialog_bind_edit_code, AccountEndpoints.lastCode(PHONE));
    tap(d, R.id.jar_dialog_unbind_commit);
    // A phone unbind also ends on EmailSendSuccessActivity, here showing the jar_risk_warning
    // title.
    next(EmailSendSuccessActivity.class);
    assertTrue(unbind.isFinishing());
    assertEquals(app.getString(R.string.jar_risk_warning), text(dialog(), R.id.jar_dialog_bind_unbind_title));
    assertArrayEquals(new String[] {null, null}, AccountEndpoints.bindingsOf("player08"));
  }

  @Test
  public void unbindsAnEmailThroughTheLinkItSends() throws Exception {
    String token = account("player09");
    bindEmail(token, "p9@example.com");
    chooser(token, false);
    tap(dialog(), R.id.jar_dialog_choose_bind_way_eamil);
    EmailUnbindActivity unbind = next(EmailUnbindActivity.class);
    tap(dialog(), R.id.jar_dialog_unbind_send_email);
    // The latest dialog right after the send tap is kept so it can be checked as dismissed once
    // the success screen is up.
    Dialog loading = dialog();
    next(EmailSendSuccessActivity.class);
    assertTrue(unbind.isFinishing());
    assertFalse(loading.isShowing());
    openLink("p9@example.com");
    // Following the link clears the email slot.
    assertNull(AccountEndpoints.bindingsOf("player09")[1]);
  }
}
