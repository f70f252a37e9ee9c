/*
 * Tests the recharge screen: the list of payment channels and the amount checks made before an
 * order, a prop id that fixes the amount, and the outcome of orders paid on a web page or on the
 * GameCash screen. Orders reach PayEndpoints, whose lastOrder gives the request, number, paid flag
 * and proofs checked here. For web channels, webView and follow open the page the dialog loaded
 * and act as the user clicking one of its links by handing the link's href to the WebViewClient.
 * The base class's open, choose, commit and outcome drive the screen and read its result.
 */
package com.zz.billing.sdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.twm.pt.gamecashflow.TWMGameCash;
import com.zz.sdk2.session.BillingOption;
import com.zz.sdk2.session.PaymentChannel;
import com.zz.sdk2.widget.LoadingDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.PayEndpoints;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest extends RechargeTestBase {

  private String text(RechargeActivity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  @Test
  public void listsTheChannelsGroupedAndChecksTheAmountBeforeAnOrder() throws Exception {
    RechargeActivity a = open(null);
    List<PaymentChannel> shown = new ArrayList<>();
    // Collects the channel of every cell in display order.
    for (int i = 0; i < a.payTypeAdapter.getCount(); i++) {
      shown.add(a.payTypeAdapter.getPayItem(i).getPayType());
    }
    // Mopay is off (MopayHelper.isSupported); BluePay's bank and LINE share one cell
    assertEquals(List.of(PaymentChannel.GOOGLE_PLAY, PaymentChannel.PAYPAL, PaymentChannel.BLUE_PAY,
        PaymentChannel.GAMECASH, PaymentChannel.UPAY, PaymentChannel.FORTUMO, PaymentChannel.TW_MOBILE,
        PaymentChannel.MOL, PaymentChannel.GASH_PLUS), shown);
    assertEquals("player01", text(a, R.id.com_zzsdk2_tv_label_account));
    assertEquals("Google Play", text(a, R.id.com_zzsdk2_recharge_label_payname));
    assertEquals("0.99", text(a, R.id.com_zzsdk2_tv_label_cost));
    assertTrue(a.findViewById(R.id.com_zzsdk2_et_amount).isEnabled());

    choose(a, PaymentChannel.BLUELINEPAY);
    // Cell 2 carries two names, and choosing BLUELINEPAY shows LinePay with its own cost.
    assertEquals(2, ((BillingOption) a.payTypeAdapter.getPayItem(2)).getNames().length);
    assertEquals("LinePay", text(a, R.id.com_zzsdk2_recharge_label_payname));
    assertEquals("100.00", text(a, R.id.com_zzsdk2_tv_label_cost));

    choose(a, PaymentChannel.GAMECASH);
    commit(a, "");
    // An empty amount and one below a cent are both refused on the screen with the same toast.
    assertEquals(app.getString(R.string.com_zzsdk2_recharge_err_amount), ShadowToast.getTextOfLatestToast());
    commit(a, "0.001");
    assertEquals(app.getString(R.string.com_zzsdk2_recharge_err_amount), ShadowToast.getTextOfLatestToast());
    choose(a, PaymentChannel.GOOGLE_PLAY);
    commit(a, "3.33");
    // For Google Play an amount with no matching product opens an alert instead of a toast.
    assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
        .startsWith("Google Play has no product"));
    // the server's limit: an order over it is refused
    choose(a, PaymentChannel.GAMECASH);
    commit(a, "20000");
    String refused = app.getString(R.string.com_zzsdk2_recharge_err_charge);
    waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
    // The refused order leaves no order recorded and the screen open.
    assertNull(PayEndpoints.lastOrder());
    assertFalse(a.isFinishing());
  }

  @Test
  public void aPropIdLocksTheAmountAndShowsTheProp() throws Exception {
    RechargeActivity a = open("gems60");
    // A prop id replaces the amount with its label and disables editing.
    assertEquals("D:ID - gems60", text(a, R.id.com_zzsdk2_et_amount));
    assertFalse(a.findViewById(R.id.com_zzsdk2_et_amount).isEnabled());
    assertEquals(View.VISIBLE, a.findViewById(R.id.com_zzsdk2_panel_prop_des).getVisibility());
    assertEquals("A pack of 60 gems", text(a, R.id.com_zzsdk2_tv_label_propdes));

    a.findViewById(R.id.com_zzsdk2_bt_title_back).performClick();
    assertTrue(a.isFinishing());
    waitFor(() -> !results.isEmpty());
    // Going back finishes the screen and reports state -1 to the game.
    assertEquals(-1, results.get(0).getIntExtra("state", -9));
  }

  /**
   * Depth-first search for the first WebView under v, returning null when there is none; the loop
   * condition re-checks ViewGroup, so a plain view ends the search at once.
   */
  private static WebView webView(View v) {
    if (v instanceof WebView) {
      return (WebView) v;
    }
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      WebView w = webView(((ViewGroup) v).getChildAt(i));
      if (w != null) {
        return w;
      }
    }
    return null;
  }

  /** Commits the order of a web channel and waits for the dialog that shows its page. */
  private static void commitToPage(RechargeActivity a, String amount) throws InterruptedException {
    commit(a, amount);
    waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog);
  }

  /** The stand-in page opened in the dialog's web view, and the user following one of its links. */
  private void follow(String link) throws Exception {
    // The web view sits in the latest dialog's decor view.
    WebView web = webView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    String page;
    // Fetches the page again by its last loaded URL, so that URL must be reachable from the test.
    try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
      page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    // Expects the link's id attribute directly before its href with one space; if it is missing,
    // the page text becomes the failure message.
    Matcher m = Pattern.compile("id=\"" + link + "\" href=\"([^\"]*)\"").matcher(page);
    assertTrue(page, m.find());
    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1));
  }

  @Test
  public void aWebChannelPaysOnTheServersPageAndAnUnpaidOrderIsReportedPending() throws Exception {
    RechargeActivity a = open(null);
    choose(a, PaymentChannel.MOL_POINTWALLET);
    commitToPage(a, "10");
    // Cancelling on the page reports the pay error, yet the order was still sent, with the amount
    // as 10.00.
    follow("cancel");
    failure(R.string.com_zzsdk2_recharge_err_pay);
    assertEquals("10.00", PayEndpoints.lastOrder().request.get("amount"));

    commitToPage(a, "10");
    follow("done");
    // Done on an unpaid order gives outcome 1 and passes the order number back as code.
    assertEquals(1, outcome(a));
    assertFalse(PayEndpoints.lastOrder().paid);
    assertEquals(PayEndpoints.lastOrder().number, results.get(0).getStringExtra("code"));
  }

  @Test
  public void anOrderPaidOnTheServerIsReportedPaidOnce() throws Exception {
    RechargeActivity a = open(null);
    choose(a, PaymentChannel.GASH_PLUS_TW);
    commitToPage(a, "150");
    // The order is marked paid on the server before the page's done link is followed.
    assertTrue(PayEndpoints.pay(PayEndpoints.lastOrder().number));
    follow("done");
    assertEquals(0, outcome(a));
    assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    // -1 is DialogInterface.BUTTON_POSITIVE; pressing it finishes the screen, and the single
    // result shows the payment was reported once.
    ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
    waitFor(a::isFinishing);
    assertEquals(1, results.size());
  }

  @Test
  public void cancellingAPaymentKeepsTheScreenAndIgnoresTheLateAnswer() throws Exception {
    RechargeActivity a = open(null);
    choose(a, PaymentChannel.GAMECASH);
    commit(a, "150");
    waitForStarted(a, RechargeActivityGameCash.class);
    // Cancelling the wait dialog and idling the main looper runs the cancel before the GameCash
    // answer arrives.
    ShadowDialog.getLatestDialog().cancel();
    shadowOf(Looper.getMainLooper()).idle();
    // The late answer is delivered after the cancel; it leaves no result and the progress dialog
    // hidden.
    runForResult(a, RechargeActivityGameCash.class);
    waitFor(() -> true);
    AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(last instanceof ProgressDialog && !last.isShowing());
    assertTrue(results.isEmpty());

    // After payNext, a second order of the same amount runs through the GameCash screen, ends with
    // outcome 1 and leaves proofs on the order.
    TWMGameCash.payNext();
    commit(a, "150");
    runForResult(a, RechargeActivityGameCash.class);
    assertEquals(1, outcome(a));
    assertFalse(PayEndpoints.lastOrder().proofs.isEmpty());
  }
}
