package com.zz.sdk2.api;

import android.app.Activity;
import android.content.Context;

import com.zz.billing.sdk2.BaseTask;
import com.zz.billing.sdk2.SDKManager;
import com.zz.lib.billing.iab.util.BillingHelper;
import com.zz.sdk2.model.PropListResponse;
import com.zz.sdk2.session.OrderRequest;
import com.zz.sdk2.session.PayItem;
import com.zz.sdk2.session.PaymentChannel;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The recharge screen's Google Play side: the Play products the channel list offers (sku by
 * price), the payment task, and a record of each paid order.
 */
public class GooglePayHelper {

	/** sku and currency of each Play product in the last channel list, by price. */
	private static final Map<Double, String[]> products = new HashMap<Double, String[]>();

	private BillingHelper helper;

	public GooglePayHelper(Activity activity) {
	}

	/** Google Play is offered unless the game's pay config turns it off. */
	public static boolean isAvailable() {
		SDKManager.IPayConfGooglePlay config = OrderFlowHost.getPayConfig();
		// With no pay config at all, Google Play stays on.
		return config == null || config.isValid();
	}

	public static String getProductId(double price) {
		synchronized (products) {
			// Keyed by Double, so a price must equal the listed amount exactly. For example, 0.99
			// and 0.990000001 are different keys.
			String[] product = products.get(price);
			return product == null ? null : product[0];
		}
	}

	public boolean checkPrice(Context context, double price, String currency) {
		synchronized (products) {
			String[] product = products.get(price);
			// A null currency skips the currency check.
			return product != null && (currency == null || currency.equals(product[1]));
		}
	}

	public void loadProducts(Context context, OrderRequest order, PropListResponse list) {
		synchronized (products) {
			// Cleared first, so a product missing from the new list stops resolving.
			products.clear();
			for (int i = 0; list.items != null && i < list.items.length; i++) {
				PayItem item = list.items[i];
				// Only Google Play items with both a sku in extra and an amount are kept. A later
				// item with the same amount replaces an earlier one.
				if (item.getPayType() == PaymentChannel.GOOGLE_PLAY && item.extra != null && item.amount != null) {
					products.put(item.amount, new String[] {item.extra, item.currency});
				}
			}
		}
	}

	public BaseTask createTask(Activity activity, String sku, int requestCode, String productId, String payload) {
		if (helper == null) {
			// Built once and reused by every task until release disposes it.
			helper = new BillingHelper(activity);
		}
		Logger.log("gp: " + sku + " for " + productId);
		return new OrderFlowHost.Session(activity, helper, sku, requestCode, payload);
	}

	/** Keeps the paid order for a day under the account, by server. */
	public void saveOrder(Context context, String account, String serverId, double price, String note, String orderNum) {
		// One key per account, so each account's records are kept apart.
		String key = "g.p.r." + PrefsUtil.encodeKey(account);
		PurchaseRecords records = new PurchaseRecords(context, account, new Date());
		// With nothing stored yet, loading starts from an empty JSON object.
		records.load(PrefsUtil.getString(context, key, "{}"));
		records.addRecord(account, serverId, price, note, orderNum);
		PrefsUtil.putString(context, key, records.toString());
	}

	public void release(Context context) {
		if (helper != null) {
			helper.dispose();
			helper = null;
		}
	}
}
