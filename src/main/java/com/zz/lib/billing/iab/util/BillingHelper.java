/*
 * Binds to the Play billing service and reports the outcome through a one-shot setup callback. The
 * query, purchase and consume calls use the shared service field directly, so they need a finished
 * setup first. The field is set on connect and cleared on disconnect or dispose. A purchase is
 * split in two: launchPurchaseFlow stores the request code and callback, and onActivityResult
 * matches them, clears them and reports. Inventory reading follows continuation tokens page by
 * page until the service sends no more.
 */
package com.zz.lib.billing.iab.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.zz.billing.sdk2.ActivityResultListener;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Google Play in-app billing over the billing service (API 3, item type "inapp"), one flow at a
 * time: set up, read what the user owns, buy, consume. Each step answers through its callback; the
 * purchase answers when the buy screen's result is handed to onActivityResult.
 */
public class BillingHelper implements ServiceConnection, ActivityResultListener {

	/** Set-up finished; the result tells whether billing can be used. */
	public interface SetupCallback {
		void onSetupFinished(BillingResult result);
	}

	/** The owned purchases were read. */
	public interface InventoryCallback {
		void onInventoryLoaded(BillingResult result, Inventory inventory);
	}

	/** A purchase flow ended. */
	public interface PurchaseCallback {
		void onPurchaseFinished(BillingResult result, Purchase purchase);
	}

	/** A purchase was consumed, or not. */
	public interface ConsumeCallback {
		void onConsume(Purchase purchase, BillingResult result);
	}

	/**
	 * Billing API version passed on every service call.
	 */
	private static final int API = 3;
	private static final String TYPE = "inapp";

	private final Context context;
	private IInAppBillingService service;
	private boolean bound;
	private SetupCallback setupCallback;
	private PurchaseCallback purchaseCallback;
	/**
	 * Request code of the pending purchase; onActivityResult uses it to tell this flow's result
	 * apart from others.
	 */
	private int requestCode;

	public BillingHelper(Context context) {
		// The application context is kept, so the binding and package name do not depend on the
		// activity passed in.
		this.context = context.getApplicationContext();
	}

	public void startSetup(SetupCallback callback) {
		// Already connected: the support check is answered at once, and no second bind is made.
		if (service != null) {
			callback.onSetupFinished(checkSupported());
			return;
		}
		// Stored before binding, because the answer usually comes later through onServiceConnected
		// and then setupDone.
		setupCallback = callback;
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Limiting the intent to the Play Store package makes it explicit, which bindService
		// requires on newer Android.
		intent.setPackage("com.android.vending");
		bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
		// A false return means no connection callback will come, so setup fails here.
		if (!bound) {
			setupDone(new BillingResult(BillingResult.BILLING_UNAVAILABLE, "Billing service unavailable"));
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = IInAppBillingService.Stub.asInterface(binder);
		setupDone(service == null ? new BillingResult(BillingResult.BILLING_UNAVAILABLE, "Billing service unavailable")
				: checkSupported());
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only the service is dropped; bound stays true, so dispose still unbinds.
		service = null;
	}

	/**
	 * The callback is cleared before it is called, so each setup reports once; a later reconnect
	 * with no pending callback reports nothing.
	 */
	private void setupDone(BillingResult result) {
		SetupCallback callback = setupCallback;
		setupCallback = null;
		if (callback != null) {
			callback.onSetupFinished(result);
		}
	}

	private BillingResult checkSupported() {
		try {
			int response = service.isBillingSupported(API, context.getPackageName(), TYPE);
			// The service's code is passed on unchanged; only the message depends on whether it is
			// 0.
			return new BillingResult(response, response == 0 ? "Setup successful" : "In-app billing not supported");
		} catch (RemoteException e) {
			return new BillingResult(BillingResult.REMOTE_EXCEPTION, "Remote exception during setup");
		}
	}

	private static int responseCode(Bundle bundle) {
		// Example results: a missing bundle or key gives OK (0), an Integer 7 gives 7, and a
		// String value gives BAD_RESPONSE.
		Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
		if (code instanceof Number) {
			return ((Number) code).intValue();
		}
		return code == null ? BillingResult.OK : BillingResult.BAD_RESPONSE;
	}

	public void queryInventory(InventoryCallback callback) {
		Inventory inventory = new Inventory();
		// Null asks for the first page.
		String continuation = null;
		try {
			do {
				Bundle owned = service.getPurchases(API, context.getPackageName(), TYPE, continuation);
				int response = responseCode(owned);
				if (response != BillingResult.OK) {
					// The purchases gathered from earlier pages are handed over along with the
					// error.
					callback.onInventoryLoaded(new BillingResult(response, "Error refreshing inventory"), inventory);
					return;
				}
				ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signs = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				// Each data entry is paired with the signature at the same index; a page with no
				// data list adds nothing.
				for (int i = 0; data != null && i < data.size(); i++) {
					inventory.add(new Purchase(data.get(i), signs.get(i)));
				}
				// Example: page one returns token "t", so the loop asks again with "t"; page two
				// returns none, so the loop ends.
				continuation = owned.getString("INAPP_CONTINUATION_TOKEN");
			} while (continuation != null && continuation.length() > 0);
		} catch (RemoteException e) {
			callback.onInventoryLoaded(new BillingResult(BillingResult.REMOTE_EXCEPTION, "Remote exception while refreshing inventory"), inventory);
			return;
		} catch (JSONException e) {
			callback.onInventoryLoaded(new BillingResult(BillingResult.BAD_RESPONSE, "Bad purchase data"), inventory);
			return;
		}
		callback.onInventoryLoaded(new BillingResult(BillingResult.OK, "Inventory refresh successful"), inventory);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseCallback callback, String payload) {
		try {
			Bundle buy = service.getBuyIntent(API, context.getPackageName(), sku, TYPE, payload);
			int response = responseCode(buy);
			if (response != BillingResult.OK) {
				callback.onPurchaseFinished(new BillingResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
			// The request code and callback are stored only after the buy intent came back OK, so
			// an earlier failure leaves no pending state.
			this.requestCode = requestCode;
			purchaseCallback = callback;
			// The result comes back through the activity's onActivityResult, which has to be
			// forwarded to this listener.
			activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			// Cleared because no result will arrive for this request.
			purchaseCallback = null;
			callback.onPurchaseFinished(new BillingResult(BillingResult.SEND_INTENT_FAILED, "Failed to send intent"), null);
		} catch (RemoteException e) {
			callback.onPurchaseFinished(new BillingResult(BillingResult.REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
		}
	}

	/** The buy screen's answer; results for other requests are left to others. */
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning false lets other listeners handle results that are not this helper's pending
		// purchase.
		if (requestCode != this.requestCode || purchaseCallback == null) {
			return false;
		}
		PurchaseCallback callback = purchaseCallback;
		// Cleared before reporting, so a repeated result for the same code is ignored.
		purchaseCallback = null;
		int response = data == null ? BillingResult.BAD_RESPONSE : responseCode(data.getExtras());
		String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		// Success needs RESULT_OK, an OK response code and purchase data, all three.
		if (resultCode == Activity.RESULT_OK && response == BillingResult.OK && purchaseData != null) {
			try {
				callback.onPurchaseFinished(new BillingResult(BillingResult.OK, "Success"),
						new Purchase(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE")));
			} catch (JSONException e) {
				callback.onPurchaseFinished(new BillingResult(BillingResult.BAD_RESPONSE, "Bad purchase data"), null);
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			callback.onPurchaseFinished(new BillingResult(BillingResult.USER_CANCELED, "User canceled"), null);
		} else {
			// Example: RESULT_OK with code 0 but no purchase data reports BAD_RESPONSE; a non-zero
			// code such as 7 is reported as 7.
			callback.onPurchaseFinished(new BillingResult(response == BillingResult.OK ? BillingResult.BAD_RESPONSE : response, "Problem purchasing item"), null);
		}
		return true;
	}

	public void consume(Purchase purchase, ConsumeCallback callback) {
		try {
			// The purchase is consumed by its token; a response of 0 counts as success.
			int response = service.consumePurchase(API, context.getPackageName(), purchase.getToken());
			callback.onConsume(purchase, new BillingResult(response, response == 0 ? "Successful consume" : "Error consuming"));
		} catch (RemoteException e) {
			callback.onConsume(purchase, new BillingResult(BillingResult.REMOTE_EXCEPTION, "Remote exception while consuming"));
		}
	}

	public void dispose() {
		if (bound) {
			// The flag is cleared first, so a second dispose does not unbind again.
			bound = false;
			context.unbindService(this);
		}
		service = null;
		setupCallback = null;
		purchaseCallback = null;
	}
}
