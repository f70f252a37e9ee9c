package com.zz.billing.sdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingService;
import com.zz.sdk2.api.FeedbackManager;
import com.zz.sdk2.api.OrderFlowHost;
import com.zz.sdk2.session.BillingOption;
import com.zz.sdk2.session.PayItem;
import com.zz.sdk2.session.PaymentChannel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.PayEndpoints;

/** The game's startPay, the recharge screen as a user drives it, and the payment screens it opens. */
abstract class RechargeTestBase extends ScreenTestBase {

  @Before
  public void resetPayments() throws Exception {
    // The singletons are cleared by reflection so each test builds them again from its own setup.
    // The field must stay named "instance".
    for (Class<?> c : new Class<?>[] {BillingManager.class, FeedbackManager.class}) {
      Field f = c.getDeclaredField("instance");
      f.setAccessible(true);
      f.set(null, null);
    }
    OrderFlowHost.setPayConfig(null);
    // The over-limit test depends on this value being below 20000.
    PayEndpoints.maxAmount = 10000;
  }

  /** Play's billing service, as the app binds it, answered by the stand-in. */
  StandInBillingService bindPlay() {
    Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
    StandInBillingService play = new StandInBillingService(app);
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
        new ComponentName("com.android.vending", "Billing"), play);
    return play;
  }

  /** SDKManager.startPay as the game calls it, up to the channel list shown. */
  RechargeActivity open(String propId) throws InterruptedException {
    // The last argument is true only when no prop id is given.
    sdk.startPay(results::add, "player01", "hero", "s1", "self-1", propId, propId == null);
    RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class,
        shadowOf(app).getNextStartedActivity()).setup().get();
    // the list's own loading dialog is up from the start, so only the list ends the wait
    waitFor(() -> a.payTypeAdapter.getCount() > 0);
    return a;
  }

  /** Taps the grid cell of the channel (or of its group, then the channel in the chooser). */
  static void choose(RechargeActivity a, PaymentChannel channel) {
    GridView grid = (GridView) a.findViewById(R.id.com_zzsdk2_gv_paylsit);
    for (int i = 0; i < a.payTypeAdapter.getCount(); i++) {
      PayItem item = a.payTypeAdapter.getPayItem(i);
      // A channel is found either by its own cell or by its parent group's cell. The first match
      // wins.
      if (item.getPayType() == channel || item.getPayType() == channel.getParent()) {
        grid.performItemClick(null, i, i);
        if (item instanceof BillingOption && ((BillingOption) item).getNames().length > 1) {
          CharSequence[] names = ((BillingOption) item).getNames();
          for (int j = 0; j < names.length; j++) {
            // If no name in the chooser matches the channel's label, nothing is clicked and no
            // error is raised.
            if (names[j].equals(channel.getLabel())) {
              shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(j);
            }
          }
        }
        return;
      }
    }
    throw new AssertionError("not listed: " + channel);
  }

  static void commit(RechargeActivity a, String amount) {
    if (amount != null) {
      ((TextView) a.findViewById(R.id.com_zzsdk2_et_amount)).setText(amount);
    }
    a.findViewById(R.id.com_zzsdk2_bt_commit).performClick();
  }

  /**
   * Waits until the last screen started is one of this type. Every start is listed there, the
   * game's own start of the recharge screen too, so a wait for just any entry can end too early.
   */
  static void waitForStarted(Activity from, Class<? extends Activity> type) throws InterruptedException {
    waitFor(() -> {
      // peek does not consume the entry, so runForResult can still take it afterwards.
      ShadowActivity.IntentForResult r = shadowOf(from).peekNextStartedActivityForResult();
      return r != null && type.getName().equals(r.intent.getComponent().getClassName());
    });
  }

  /** Waits for the payment screen the recharge screen opens for a result, and shows it. */
  <T extends Activity> T payScreen(RechargeActivity a, Class<T> type) throws InterruptedException {
    waitForStarted(a, type);
    return opened(a, type);
  }

  /** The screen's result, handed back to the one that opened it for this request. */
  static void deliver(Activity to, int requestCode, Activity from) throws Exception {
    // The result only counts if the screen has finished, as a real result would.
    assertEquals(true, from.isFinishing());
    // onActivityResult is protected, so it is called through reflection.
    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
    m.setAccessible(true);
    m.invoke(to, requestCode, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
  }

  /** Opens the next screen started for a result from this one, runs it, and hands its result back. */
  <T extends Activity> T runForResult(Activity from, Class<T> type) throws Exception {
    waitForStarted(from, type);
    ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
    assertEquals(type.getName(), r.intent.getComponent().getClassName());
    T child = Robolectric.buildActivity(type, r.intent).setup().get();
    deliver(from, r.requestCode, child);
    return child;
  }

  /** A tap on a dialog's button; the dialog handles it on the main looper. */
  static void click(AlertDialog d, int which) {
    d.getButton(which).performClick();
    // The click is handled on the main looper, so idling runs its handler before the test goes on.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Waits for the dialog telling why the payment did not go through, and returns its text. */
  String failure(int message) throws InterruptedException {
    String text = app.getString(message);
    waitFor(() -> {
      AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
      return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).startsWith(text);
    });
    // Dismissing the dialog keeps the next failure() wait from matching this old one.
    ShadowAlertDialog.getLatestAlertDialog().dismiss();
    return text;
  }

  /** Waits for the game's listener to hear the end of the payment; returns the order's state. */
  int outcome(RechargeActivity a) throws InterruptedException {
    waitFor(() -> !results.isEmpty());
    Intent r = results.get(0);
    assertNotNull(r.getStringExtra("code"));
    // The game's listener and the activity result must carry the same state. The different
    // defaults, -9 and -8, stop two missing extras from comparing equal.
    assertEquals(r.getIntExtra("state", -9), shadowOf(a).getResultIntent().getIntExtra("state", -8));
    return r.getIntExtra("state", -9);
  }
}
