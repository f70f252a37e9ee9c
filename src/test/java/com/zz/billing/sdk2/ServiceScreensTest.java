/*
 * Exercises the SDK's service screens under Robolectric: the agreement and customer-service
 * dialogs, the feedback form, Facebook sharing, and the older login, find and modify activities.
 * Each screen is built with Robolectric.buildActivity(...).setup() and then driven through helpers
 * inherited from AccountJobsBase, which find the showing dialog, tap, type, wait and read toasts.
 * The feedback test checks the request that AccountEndpoints recorded. The sharing test sets a
 * Facebook access token, which the @After method clears so that the next test starts signed out.
 */
package com.zz.billing.sdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.zz.sdk2.api.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountEndpoints;

@RunWith(RobolectricTestRunner.class)
public class ServiceScreensTest extends AccountJobsBase {

  @After
  public void signOut() {
    // Runs after every test because the sharing test leaves a signed-in token behind, and that
    // token would make later share calls report success.
    AccessToken.setCurrentAccessToken(null);
  }

  private static String text(Dialog d, int id) {
    // Reads a view's text as a String. The id must name a TextView inside that dialog; otherwise
    // the cast or the call fails.
    return ((TextView) d.findViewById(id)).getText().toString();
  }

  @Test
  public void showsTheAgreementAndTheServiceEmail() throws Exception {
    ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
    assertTrue(text(dialog(), R.id.jar_dialog_protocol_tv).startsWith("User Agreement\n"));
    tap(dialog(), R.id.jar_dialog_protocol_fl_return);
    // Tapping the return control finishes the activity that hosts the dialog, not just the dialog.
    assertTrue(protocol.isFinishing());

    // Set before the activity is built because the dialog reads it when it opens and shows the tip
    // string followed directly by the address.
    sdk.getConfig().setServerEmail("help@example.com");
    CustomActivity custom = Robolectric.buildActivity(CustomActivity.class).setup().get();
    assertEquals(app.getString(R.string.jar_custom_service_tip) + "help@example.com",
        text(dialog(), R.id.com_zzsdk2_custom_email));
    tap(dialog(), R.id.jar_dialog_bind_custom_confirm);
    assertTrue(custom.isFinishing());
  }

  @Test
  public void sendsFeedbackAndRefusesAnEmptyPhoneOrABadEmail() throws Exception {
    account("player10");
    assertTrue(SessionManager.getInstance(app).login("player10", "secret01").isSuccess());
    FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    Dialog d = dialog();
    // With both fields empty, the phone is checked first, so its error toast appears and nothing
    // is sent.
    tapAndExpectToast(d, R.id.com_zzsdk2_dl_feedback_bt_commit, R.string.com_zzsdk2_err_feedback_empty_Phone);
    type(d, R.id.com_zzsdk2_dl_feedback_et_phone, "0812345678");
    type(d, R.id.com_zzsdk2_dl_feedback_et_emailAddress, "p10@example");
    // The phone is filled now, but an address whose domain has no dot is still refused.
    tapAndExpectToast(d, R.id.com_zzsdk2_dl_feedback_bt_commit, R.string.com_zzsdk2_err_feedback_email_bad);
    type(d, R.id.com_zzsdk2_dl_feedback_et_emailAddress, "p10@example.com");
    tap(d, R.id.com_zzsdk2_dl_feedback_bt_commit);
    waitFor(feedback::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(feedback).getResultCode());
    Map<String, String> sent = AccountEndpoints.feedbacks().get(0);
    assertEquals("player10", sent.get("loginName"));
    assertEquals("p10@example.com", sent.get("email"));
    // Non-digit characters are dropped before the comparison, so any spacing or separators the
    // form adds to the number do not matter.
    assertEquals("0812345678", sent.get("tel").replaceAll("\\D", ""));
  }

  @Test
  public void sharesToFacebookOnlyForASignedInUser() throws Exception {
    Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    List<Boolean> shared = new ArrayList<>();
    // No access token is set yet, so this share's callback receives false.
    SDKManager.openFBShareLink(game, "Tpdd", "Come and play", "https://example.com/", null, shared::add);
    waitFor(() -> shared.size() == 1);
    // Feeds a cancelled result with null data; the test only needs this call not to throw.
    SDKManager.onFBActivityResult(game, 1, Activity.RESULT_CANCELED, null);

    AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-user"));
    SDKManager.openFBSharePhoto(game, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), shared::add);
    SDKManager.openFBShareVideo(game, Uri.parse("file:///sdcard/clip.mp4"), shared::add);
    waitFor(() -> shared.size() == 3);
    // The first result is false for the signed-out link share. The photo and video shares that
    // follow both give true once a token is set.
    assertEquals(List.of(false, true, true), shared);
  }

  @Test
  public void theOlderScreensOpenOnTheirLayouts() {
    sdk.getConfig().setServerEmail("help@example.com");
    FindActivity_old find = Robolectric.buildActivity(FindActivity_old.class).setup().get();
    // The old find screen shows the configured service email exactly as it was set.
    assertEquals("help@example.com",
        ((TextView) find.findViewById(R.id.com_zzsdk2_tv_server_email)).getText().toString());

    ModifyActivity_old modify = Robolectric.buildActivity(ModifyActivity_old.class,
        new Intent().putExtra("account", "player11").putExtra("password", "secret01")).setup().get();
    // The password passed as an intent extra fills the old-password field.
    assertEquals("secret01",
        ((TextView) modify.findViewById(R.id.com_zzsdk2_et_old_password)).getText().toString());

    LoginActivity_old login = Robolectric.buildActivity(LoginActivity_old.class).setup().get();
    assertNotNull(login.findViewById(R.id.com_zzsdk2_bt_quick_login));
    // The com_zzsdk2_pannel_login_vk panel is hidden on this screen.
    assertEquals(View.GONE, login.findViewById(R.id.com_zzsdk2_pannel_login_vk).getVisibility());
    login.findViewById(R.id.com_zzsdk2_bt_login).performClick();
    // Tapping login with no account typed shows the empty-account toast.
    assertEquals(app.getString(R.string.com_zzsdk2_err_account_empty), toast());
  }
}
