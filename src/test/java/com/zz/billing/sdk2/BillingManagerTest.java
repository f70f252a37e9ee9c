package com.zz.billing.sdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.StandInBillingService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.PayEndpoints;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest extends RechargeTestBase {

  @After
  public void resetPlay() {
    StandInBillingService.reset();
  }

  @Test
  public void aPromoCodesPurchaseBecomesItsPropAndIsConsumed() throws Exception {
    Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
        new ComponentName("com.android.vending", "Billing"), new StandInBillingService(app));
    PayEndpoints.addPromo("promo_gems", "gems60", "4.99");
    StandInBillingService.addOwned("{\"orderId\":\"GPA.9\",\"productId\":\"not_a_promo\",\"purchaseToken\":\"tok-0\"}", "", "tok-0");
    StandInBillingService.addOwned("{\"orderId\":\"GPA.7\",\"productId\":\"promo_gems\",\"purchaseToken\":\"tok-7\"}", "", "tok-7");

    List<String> heard = new ArrayList<>();
    sdk.getGooglePlayPromPropId(new IGooglePlayPromPropId() {
      public void promBegin(String propId) {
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
        return heard.contains("begin gems60") && StandInBillingService.consumedTokens().contains("tok-0");
      }
    });

    sdk.startPay(results::add, "player01", "hero", "s1", "self-9", "gems60", false);
    waitFor(() -> heard.contains("result 0"));
    assertNull(shadowOf(app).getNextStartedActivity());
    assertTrue(PayEndpoints.isPromGranted("gems60"));
    assertEquals(List.of("tok-0", "tok-7"), StandInBillingService.consumedTokens());
    assertNull(BillingManager.getInstance(app).getPropId());
  }
}
