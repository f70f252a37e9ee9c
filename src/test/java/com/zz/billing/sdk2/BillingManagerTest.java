/*
 * Checks that a promo bought on Play before the game started becomes its prop. onGameStart
 * consumes the owned items that are not promos and reports the promo's prop through
 * IGooglePlayPromPropId. The following startPay grants the prop, consumes the purchase and opens
 * no screen.
 */
package com.zz.billing.sdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;

import com.android.vending.billing.StandInBillingService;
import com.android.vending.billing.StandInPurchaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.PayEndpoints;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest extends RechargeTestBase {

  /** A purchase paid on Play's buy screen earlier, outside the game. */
  private void buyOnPlay(StandInBillingService play, String sku) {
    // Gets a buy intent from the billing service with API version 3, has payNextPurchase pay for
    // it, and runs the purchase activity from the intent saved in the PendingIntent.
    PendingIntent buy = play.getBuyIntent(3, app.getPackageName(), sku, "inapp", "").getParcelable("BUY_INTENT");
    StandInBillingService.payNextPurchase();
    Robolectric.buildActivity(StandInPurchaseActivity.class, shadowOf(buy).getSavedIntent()).setup();
  }

  /** The skus the user owns on Play. */
  private List<String> owned(StandInBillingService play) {
    // API version 3, in-app items, and no continuation token.
    return play.getPurchases(3, app.getPackageName(), "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
  }

  @Test
  public void aPromoCodesPurchaseBecomesItsPropAndIsConsumed() throws Exception {
    StandInBillingService play = bindPlay();
    // Links the sku promo_gems to the prop gems60; not_a_promo has no such entry.
    PayEndpoints.addPromo("promo_gems", "gems60", "4.99");
    buyOnPlay(play, "not_a_promo");
    buyOnPlay(play, "promo_gems");

    List<String> heard = new ArrayList<>();
    sdk.getGooglePlayPromPropId(new IGooglePlayPromPropId() {
      public void promBegin(String propId) {
        // promBegin may be called from another thread, so heard is locked both here and where the
        // wait reads it.
        synchronized (heard) {
          heard.add("begin " + propId);
        }
      }

      public void promResult(int code) {
        heard.add("result " + code);
      }
    });
    sdk.onGameStart("player01", "s1", "hero");
    waitFor(() -> {
      synchronized (heard) {
        // Waits until the promo has been announced and the other sku has been consumed; promo_gems
        // stays owned until startPay.
        return heard.contains("begin gems60") && !owned(play).contains("not_a_promo");
      }
    });
    assertEquals(List.of("promo_gems"), owned(play));

    sdk.startPay(results::add, "player01", "hero", "s1", "self-9", "gems60", false);
    waitFor(() -> heard.contains("result 0"));
    // The payment must not start any screen.
    assertNull(shadowOf(app).getNextStartedActivity());
    assertTrue(PayEndpoints.isPromGranted("gems60"));
    assertEquals(List.of(), owned(play));
    // The pending prop id is cleared once the prop is granted.
    assertNull(BillingManager.getInstance(app).getPropId());
  }
}
