/*
 * Exercises the account log-in screen: typing a name and password, the automatic log-in with a
 * saved account, the list of saved accounts with its delete icon, and the messages for refused or
 * unreachable log-ins. anAccount registers player01 before each test, so every test starts with
 * that account on the server. Screens are either reached from LoginActivity through opened and
 * returnTo, or built directly when only the dialog's behaviour matters.
 */
package com.zz.billing.sdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.zz.sdk2.api.Sdk2Reset;
import com.zz.sdk2.api.SessionManager;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountEndpoints;

@RunWith(RobolectricTestRunner.class)
public class LoginCommonActivityTest extends ScreenTestBase {

  @Before
  public void anAccount() {
    assertTrue(SessionManager.getInstance(app).register("player01", "secret01", "").isSuccess());
  }

  /**
   * Only fills the two fields; the caller taps the log-in button itself.
   */
  private void logIn(Dialog d, String account, String password) {
    type(d, R.id.jar_dialog_login_et_user, account);
    type(d, R.id.jar_dialog_login_et_password, password);
  }

  @Test
  public void logsInListsTheSavedAccountLogsInAgainByItselfAndDeletesIt() throws Exception {
    LoginActivity login = startLogin(false);
    tap(dialog(), R.id.jar_dialog_login_first_btn_login);
    LoginCommonActivity common = opened(login, LoginCommonActivity.class);
    Dialog d = dialog();
    logIn(d, "player01", "secret01");
    tap(d, R.id.jar_dialog_login_btn_login);
    waitFor(common::isFinishing);
    // Hands the finished screen's result back to LoginActivity, which then reports to the game.
    returnTo(login, common);
    waitFor(() -> !results.isEmpty());
    assertEquals(0, results.get(0).getIntExtra("state", -9));
    assertNotNull(results.get(0).getStringExtra("token"));
    waitFor(() -> SessionManager.getAccounts(app).size() == 1);
    // Lets pending background work settle before the second start reads the saved account.
    Sdk2Reset.awaitSync();

    // Next time the saved account opens its screen, filled in, and logs in after the wait dialog.
    LoginActivity again = startLogin(true);
    // With true, LoginActivity opens the account screen by itself, filled in with the saved
    // account.
    LoginCommonActivity auto = opened(again, LoginCommonActivity.class);
    assertEquals("player01", auto.accountField.getText().toString());
    assertTrue(dialog() instanceof AutoLoginDialog);
    waitFor(auto::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(auto).getResultCode());

    // The list of saved accounts, and its delete icon.
    LoginCommonActivity list = Robolectric.buildActivity(LoginCommonActivity.class).setup().get();
    ListAdapter adapter = list.accountField.getAdapter();
    assertEquals(1, adapter.getCount());
    ViewGroup row = (ViewGroup) adapter.getView(0, null, null);
    // In each row, child 1 is a group whose child 0 is the delete icon; a change to that row
    // layout breaks this lookup.
    View delete = ((ViewGroup) row.getChildAt(1)).getChildAt(0);
    delete.performClick();
    // Deleting updates the adapter and SessionManager's saved list at once, with no wait.
    assertEquals(0, adapter.getCount());
    assertTrue(SessionManager.getAccounts(app).isEmpty());
  }

  @Test
  public void theServersRefusalsAreShown() throws Exception {
    Robolectric.buildActivity(LoginCommonActivity.class).setup();
    Dialog d = dialog();
    logIn(d, "nobody01", "secret01");
    // Three refusals in order on one dialog: an unknown account, a wrong password, then an account
    // blocked on the server, each with its own toast.
    tapAndExpectToast(d, R.id.jar_dialog_login_btn_login, R.string.jar_user_no_exist);
    logIn(d, "player01", "wrong001");
    tapAndExpectToast(d, R.id.jar_dialog_login_btn_login, R.string.jar_password_error);
    AccountEndpoints.block("player01");
    logIn(d, "player01", "secret01");
    tapAndExpectToast(d, R.id.jar_dialog_login_btn_login, R.string.jar_user_in_black);
  }

  @Test
  public void anUnreachableServerIsShownAsAConnectionError() throws Exception {
    int port;
    // Port 0 asks the system for a free port; the try block closes the socket, so nothing listens
    // there and a connection to it is refused.
    try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      port = s.getLocalPort();
    }
    // Points the SDK at that closed port.
    SDKManager.setServer(new String[] {"http://127.0.0.1:" + port + "/"});
    LoginCommonActivity common = Robolectric.buildActivity(LoginCommonActivity.class).setup().get();
    Dialog d = dialog();
    logIn(d, "player01", "secret01");
    tapAndExpectToast(d, R.id.jar_dialog_login_btn_login, R.string.com_zzsdk2_err_connect);
    // The screen stays open after the connection error.
    assertTrue(!common.isFinishing());
  }
}
