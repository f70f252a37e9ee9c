/*
 * Registers an account by phone in the +60 region, then logs in with it through the phone screen
 * after choosing that region from RegionActivity's list. The test checks the default region shown,
 * the region returned from the list, a refused short number, and what LoginInfo keeps after the
 * log-in.
 */
package com.zz.billing.sdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.zz.sdk2.api.ApiClient;
import com.zz.sdk2.api.LoginInfo;
import com.zz.sdk2.api.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountEndpoints;

@RunWith(RobolectricTestRunner.class)
public class LoginPhoneActivityTest extends ScreenTestBase {

  @Test
  public void logsInWithAPhoneOfTheRegionChosenInTheList() throws Exception {
    ApiClient.getInstance(app).sendRegisterCode("+60", "0123456789");
    String code = AccountEndpoints.lastCode("0123456789");
    assertTrue(SessionManager.getInstance(app)
        .registerWithPhone("+60", "0123456789", code, "secret01", "").isSuccess());

    sdk.getConfig().setPhoneChannel(true);
    LoginActivity login = startLogin(false);
    tap(dialog(), R.id.jar_dialog_login_other_phone);
    LoginPhoneActivity phone = opened(login, LoginPhoneActivity.class);
    Dialog d = dialog();
    // The phone screen starts on +66 before any region is chosen.
    assertEquals("+66", ((TextView) d.findViewById(R.id.jar_dialog_region_flag_more_tv)).getText().toString());

    tap(d, R.id.jar_dialog_region_flag_more_iv);
    RegionActivity region = opened(phone, RegionActivity.class);
    ListView list = (ListView) dialog().findViewById(R.id.jar_dialog_region_lv);
    // "Common", its 4 regions, "Other", then China, Macau, Philippines, Korea, Malaysia, ...
    list.performItemClick(null, 10, 0);
    returnTo(phone, region);
    assertEquals("+60", ((TextView) d.findViewById(R.id.jar_dialog_region_flag_more_tv)).getText().toString());

    type(d, R.id.jar_dialog_et_phone_number, "012345");
    type(d, R.id.jar_dialog_login_et_password, "secret01");
    // The six-digit number is refused before any log-in; the ten-digit one typed next passes.
    tapAndExpectToast(d, R.id.jar_dialog_login_btn_login, R.string.jar_error_phone_number);

    type(d, R.id.jar_dialog_et_phone_number, "0123456789");
    tap(d, R.id.jar_dialog_login_btn_login);
    waitFor(phone::isFinishing);
    returnTo(login, phone);
    waitFor(() -> !results.isEmpty());
    assertEquals(0, results.get(0).getIntExtra("state", -9));
    // The chosen region is kept as country MY along with the number.
    assertEquals("MY", LoginInfo.getCountry());
    assertEquals("0123456789", LoginInfo.getPhoneNumber());
  }
}
