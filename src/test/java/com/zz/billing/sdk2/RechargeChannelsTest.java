/*
 * Drives each payment channel from the recharge screen as a user would. open, choose and commit
 * send the order, and the test then builds the channel's screen and delivers its result back by
 * hand. Each test first runs the channel unpaid and waits for the failure dialog, then flips the
 * channel's payNext switch and commits again. PayEndpoints.lastOrder shows the server's side: the
 * order's request and the proofs the app sent. outcome shows the state the game's listener heard,
 * which is 0 where payLastOrder marked the order paid and 1 in the tests that never call it.
 */
package com.zz.billing.sdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.vending.billing.StandInBillingService;
import com.android.vending.billing.StandInPurchaseActivity;
import com.bluepay.pay.BluePay;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.twm.pt.billing.TWMBilling;
import com.twm.pt.gamecashflow.TWMGameCash;
import com.upay.billing.sdk.Upay;
import com.zz.sdk2.api.BluePayInfo;
import com.zz.sdk2.api.PaypalInfo;
import com.zz.sdk2.session.PaymentChannel;

import java.util.Map;

import mp.MpActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.PayEndpoints;

/** Each channel through its stand-in: unpaid by default, then paid when the test says so. */
@RunWith(RobolectricTestRunner.class)
public class RechargeChannelsTest extends RechargeTestBase {

  /** The order the last commit made, paid on the server as the channel would tell it. */
  private static String payLastOrder() {
    String number = PayEndpoints.lastOrder().number;
    // If the server refuses to mark the order paid, the test stops here.
    assertTrue(PayEndpoints.pay(number));
    return number;
  }

  /**
   * Returns the newest proof of the last order. With no proofs the index is -1 and get throws, so
   * it is read only once a proof has been sent.
   */
  private static Map<String, String> lastProof() {
    return PayEndpoints.lastOrder().proofs.get(PayEndpoints.lastOrder().proofs.size() - 1);
  }

  /** Google Play's buy screen, opened from the intent sender this purchase flow used (not the last one's). */
  private void buyOnPlay(RechargeActivity a) throws Exception {
    // The request from any earlier purchase is kept so that the wait below ends only when this
    // flow has sent a new one; otherwise a second purchase would resend the first flow's sender.
    ShadowActivity.IntentSenderRequest last = shadowOf(a).getLastIntentSenderRequest();
    waitFor(() -> shadowOf(a).getLastIntentSenderRequest() != last);
    ShadowActivity.IntentSenderRequest r = shadowOf(a).getLastIntentSenderRequest();
    // Sending it starts the Play purchase screen, which is then built from the app's next started
    // intent.
    r.send();
    Activity buy = Robolectric.buildActivity(StandInPurchaseActivity.class, shadowOf(app).getNextStartedActivity())
        .setup().get();
    // The purchase result goes back under the request code of the intent sender, as Play's screen
    // would return it.
    deliver(a, r.requestCode, buy);
  }

  /** Waits for a new "proof not accepted" dialog (retry, details, give up). */
  private AlertDialog proofRefused(AlertDialog before) throws InterruptedException {
    // The dialog is recognised by its negative button reading the detail string. d != before skips
    // the dialog already handled, and with before null a missing dialog also fails that check.
    String detail = app.getString(R.string.com_zzsdk2_recharge_detail);
    waitFor(() -> {
      AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
      return d != before && d.isShowing() && d.getButton(AlertDialog.BUTTON_NEGATIVE) != null
          && detail.equals(d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    });
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  @Test
  public void googlePlayBuysConsumesAndSendsItsProofWithRetry() throws Exception {
    // The billing service is registered for Play's bind intent before the recharge screen opens,
    // so the app's bind is answered by it.
    StandInBillingService play = bindPlay();
    RechargeActivity a = open(null);
    commit(a, "0.99");
    buyOnPlay(a);
    // Play's purchase is unpaid by default, so the first buy ends as a cancel and the server gets
    // no proof.
    failure(R.string.com_zzsdk2_recharge_tip_the_user_canceled);
    assertTrue(PayEndpoints.lastOrder().proofs.isEmpty());

    StandInBillingService.payNextPurchase();
    // The server refuses the next two proofs. The first send brings the refused dialog, its retry
    // brings a second one, and only the retry at the end is accepted.
    PayEndpoints.failNextProofs(2);
    commit(a, "0.99");
    buyOnPlay(a);
    AlertDialog refused = proofRefused(null);
    // bought and consumed: nothing stays owned on Play
    assertTrue(play.getPurchases(3, app.getPackageName(), "inapp", null)
        .getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty());
    click(refused, AlertDialog.BUTTON_POSITIVE);
    AlertDialog again = proofRefused(refused);
    // Details on the second dialog open a dialog whose message, and the clipboard copy it makes,
    // carry the player and the order number.
    click(again, AlertDialog.BUTTON_NEGATIVE);
    AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
    String order = PayEndpoints.lastOrder().number;
    assertTrue(String.valueOf(shadowOf(detail).getMessage()).contains(":player01=" + order + ":"));
    click(detail, AlertDialog.BUTTON_NEGATIVE);
    assertTrue(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString()
        .contains(":player01=" + order + ":"));

    // The retry is pressed on the first refused dialog again, and this third send is the one the
    // server takes.
    click(refused, AlertDialog.BUTTON_POSITIVE);
    waitFor(() -> !PayEndpoints.lastOrder().proofs.isEmpty());
    assertEquals("gold_100", lastProof().get("sku"));
    // The proof holds the Play item's sku and raw purchase data, whose developerPayload ties the
    // purchase to the order as pl- followed by its number.
    assertTrue(lastProof().get("p_data").contains("\"developerPayload\":\"pl-" + order + "\""));
    assertEquals(1, outcome(a));
  }

  /**
   * Relies on the PayPal screen's layout: the buy button is the first child of the content view's
   * first child.
   */
  private static Button buyButton(Activity screen) {
    ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
    return (Button) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
  }

  @Test
  public void payPalPaysTheItemAndHasTheServerCheckItsPayment() throws Exception {
    // With a prop id the item fixes the amount, so commit types nothing.
    RechargeActivity a = open("gems60");
    choose(a, PaymentChannel.PAYPAL);
    commit(a, null);
    RechargeActivityPaypal paypal = payScreen(a, RechargeActivityPaypal.class);
    buyButton(paypal).performClick();
    runForResult(paypal, PaymentActivity.class);
    // A cancelled PayPal payment leaves the screen open, so the test finishes it itself, because
    // deliver requires a finishing screen.
    assertTrue(!paypal.isFinishing());
    paypal.finish();
    deliver(a, 2015, paypal);
    failure(R.string.com_zzsdk2_recharge_tip_the_user_canceled);

    commit(a, null);
    paypal = payScreen(a, RechargeActivityPaypal.class);
    PaymentActivity.approveNext("PAY-1");
    buyButton(paypal).performClick();
    runForResult(paypal, PaymentActivity.class);
    // paypal is reassigned above, so the lambda needs this effectively final copy.
    RechargeActivityPaypal shown = paypal;
    waitFor(shown::isFinishing);
    assertEquals("PAY-1", lastProof().get("id"));
    // The order is paid on the server before the result reaches the recharge screen, which is why
    // this run ends in state 0.
    payLastOrder();
    deliver(a, 2015, paypal);
    assertEquals(0, outcome(a));
  }

  @Test
  public void bluePayAsksToConfirmThenPaysByBank() throws Exception {
    RechargeActivity a = open("gems60");
    choose(a, PaymentChannel.BLUEPBANK);
    commit(a, null);
    RechargeActivityBluep bluep = payScreen(a, RechargeActivityBluep.class);
    bluep.onSubmitClicked();
    // Submitting asks for confirmation first, showing the item's price.
    assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("100THB"));
    click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
    // The unpaid run leaves 128 in BluePayResult, and the recharge screen then shows the cancel
    // message.
    assertEquals(128, shadowOf(bluep).getResultIntent().getIntExtra("BluePayResult", 0));
    deliver(a, 2018, bluep);
    failure(R.string.com_zzsdk2_recharge_tip_the_user_canceled);

    commit(a, null);
    bluep = payScreen(a, RechargeActivityBluep.class);
    BluePay.payNext();
    bluep.onSubmitClicked();
    click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
    payLastOrder();
    deliver(a, 2018, bluep);
    assertEquals(0, outcome(a));
  }

  /** The amount in the parameters the recharge screen hands a channel's screen. */
  private static double handedAmount(Activity screen, Class<?> params) throws Exception {
    // The params travel as JSON in an intent extra keyed by the params class's full name.
    return new JSONObject(screen.getIntent().getStringExtra(params.getName())).getDouble("amount");
  }

  @Test
  public void payPalAndBluePayAreHandedTheTypedAmount() throws Exception {
    RechargeActivity a = open(null);
    choose(a, PaymentChannel.PAYPAL);
    commit(a, "12");
    assertEquals(12.0, handedAmount(payScreen(a, RechargeActivityPaypal.class), PaypalInfo.PaypalParams.class), 0);
    // The server's order request carries the same amount written with two decimals.
    assertEquals("12.00", PayEndpoints.lastOrder().request.get("amount"));

    a = open(null);
    choose(a, PaymentChannel.BLUEPBANK);
    commit(a, "250");
    assertEquals(250.0, handedAmount(payScreen(a, RechargeActivityBluep.class), BluePayInfo.BluePayParams.class), 0);
  }

  @Test
  public void gameCashSendsItsBillAsTheProof() throws Exception {
    RechargeActivity a = open(null);
    choose(a, PaymentChannel.GAMECASH);
    commit(a, "150");
    runForResult(a, RechargeActivityGameCash.class);
    failure(R.string.com_zzsdk2_recharge_tip_the_user_canceled);

    TWMGameCash.payNext();
    commit(a, "150");
    runForResult(a, RechargeActivityGameCash.class);
    waitFor(() -> !PayEndpoints.lastOrder().proofs.isEmpty());
    assertEquals("twm-user", lastProof().get("userId"));
    // paidPrice is 100 although 150 was typed, so this value comes from the GameCash bill rather
    // than from the input.
    assertEquals("100", lastProof().get("paidPrice"));
    assertEquals(1, outcome(a));
  }

  @Test
  public void upayFailsThenStaysPendingThenPays() throws Exception {
    RechargeActivity a = open(null);
    choose(a, PaymentChannel.UPAY);
    commit(a, "30");
    RechargeActivityUpay upay = payScreen(a, RechargeActivityUpay.class);
    assertTrue(upay.startButton.isEnabled());
    upay.startButton.performClick();
    // Unlike the other channels, an unpaid Upay run is reported as a failed payment rather than a
    // cancel.
    deliver(a, 2016, upay);
    failure(R.string.com_zzsdk2_recharge_tip_payment_failed);

    // With 110 set for the next payment the screen reports it still pending; with 200 further down
    // it goes through.
    Upay.payNext(110);
    commit(a, "30");
    upay = payScreen(a, RechargeActivityUpay.class);
    upay.startButton.performClick();
    deliver(a, 2016, upay);
    failure(R.string.com_zzsdk2_recharge_tip_payment_is_still_pending);

    Upay.payNext(200);
    commit(a, "30");
    upay = payScreen(a, RechargeActivityUpay.class);
    // The Upay screen gets the goods key in its intent.
    assertEquals("upay-goods", upay.getIntent().getStringExtra("good_key"));
    upay.startButton.performClick();
    payLastOrder();
    deliver(a, 2016, upay);
    assertEquals(0, outcome(a));
  }

  @Test
  public void fortumoBillsTheItemsService() throws Exception {
    RechargeActivity a = open(null);
    choose(a, PaymentChannel.FORTUMO);
    commit(a, "2");
    runForResult(a, MpActivity.class);
    failure(R.string.com_zzsdk2_recharge_tip_the_user_canceled);

    MpActivity.payNext();
    commit(a, "2");
    MpActivity mp = runForResult(a, MpActivity.class);
    // Fortumo is billed by service id, and this run ends in state 1 without any call to
    // payLastOrder.
    assertEquals("svc-1", mp.getIntent().getStringExtra("serviceId"));
    assertEquals(1, outcome(a));
  }

  @Test
  public void twMobileBillsThePriceAndSendsTheCarriersBill() throws Exception {
    RechargeActivity a = open(null);
    choose(a, PaymentChannel.TW_MOBILE);
    commit(a, "150");
    runForResult(a, TWMBilling.class);
    failure(R.string.com_zzsdk2_recharge_tip_the_user_canceled);

    TWMBilling.payNext();
    commit(a, "150");
    TWMBilling bill = runForResult(a, TWMBilling.class);
    // The typed price is passed to the carrier billing screen as its product id.
    assertEquals("150", bill.getIntent().getStringExtra(TWMBilling.EXTRA_PRODUCT_ID));
    waitFor(() -> !PayEndpoints.lastOrder().proofs.isEmpty());
    // The proof carries the uid from the carrier's bill.
    assertEquals("0912000000", lastProof().get("uid"));
    assertEquals(1, outcome(a));
  }
}
