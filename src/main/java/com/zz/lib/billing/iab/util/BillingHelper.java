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
	public interface SuccessCallback {
		void onFailure(ApiError result);
	}

	/** The owned purchases were read. */
	public interface ErrorCallback {
		void onError(ApiError result, ApiResponse inventory);
	}

	/** A purchase flow ended. */
	public interface QueryCallback {
		void onQuery(ApiError result, ApiResult purchase);
	}

	/** A purchase was consumed, or not. */
	public interface ConsumeCallback {
		void onConsume(ApiResult purchase, ApiError result);
	}

	private static final int API = 3;
	private static final String TYPE = "inapp";

	private final Context context;
	private IInAppBillingService service;
	private boolean bound;
	private SuccessCallback setupCallback;
	private QueryCallback purchaseCallback;
	private int requestCode;

	public BillingHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	public void startSetup(SuccessCallback callback) {
		if (service != null) {
			callback.onFailure(checkSupported());
			return;
		}
		setupCallback = callback;
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
		if (!bound) {
			setupDone(new ApiError(ApiError.BILLING_UNAVAILABLE, "Billing service unavailable"));
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = IInAppBillingService.Stub.asInterface(binder);
		setupDone(service == null ? new ApiError(ApiError.BILLING_UNAVAILABLE, "Billing service unavailable")
				: checkSupported());
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}

	private void setupDone(ApiError result) {
		SuccessCallback callback = setupCallback;
		setupCallback = null;
		if (callback != null) {
			callback.onFailure(result);
		}
	}

	private ApiError checkSupported() {
		try {
			int response = service.isBillingSupported(API, context.getPackageName(), TYPE);
			return new ApiError(response, response == 0 ? "Setup successful" : "In-app billing not supported");
		} catch (RemoteException e) {
			return new ApiError(ApiError.REMOTE_EXCEPTION, "Remote exception during setup");
		}
	}

	private static int responseCode(Bundle bundle) {
		Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
		if (code instanceof Number) {
			return ((Number) code).intValue();
		}
		return code == null ? ApiError.OK : ApiError.BAD_RESPONSE;
	}

	public void queryInventory(ErrorCallback callback) {
		ApiResponse inventory = new ApiResponse();
		String continuation = null;
		try {
			do {
				Bundle owned = service.getPurchases(API, context.getPackageName(), TYPE, continuation);
				int response = responseCode(owned);
				if (response != ApiError.OK) {
					callback.onError(new ApiError(response, "Error refreshing inventory"), inventory);
					return;
				}
				ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signs = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				for (int i = 0; data != null && i < data.size(); i++) {
					inventory.add(new ApiResult(data.get(i), signs.get(i)));
				}
				continuation = owned.getString("INAPP_CONTINUATION_TOKEN");
			} while (continuation != null && continuation.length() > 0);
		} catch (RemoteException e) {
			callback.onError(new ApiError(ApiError.REMOTE_EXCEPTION, "Remote exception while refreshing inventory"), inventory);
			return;
		} catch (JSONException e) {
			callback.onError(new ApiError(ApiError.BAD_RESPONSE, "Bad purchase data"), inventory);
			return;
		}
		callback.onError(new ApiError(ApiError.OK, "Inventory refresh successful"), inventory);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, QueryCallback callback, String payload) {
		try {
			Bundle buy = service.getBuyIntent(API, context.getPackageName(), sku, TYPE, payload);
			int response = responseCode(buy);
			if (response != ApiError.OK) {
				callback.onQuery(new ApiError(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
			this.requestCode = requestCode;
			purchaseCallback = callback;
			activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			purchaseCallback = null;
			callback.onQuery(new ApiError(ApiError.SEND_INTENT_FAILED, "Failed to send intent"), null);
		} catch (RemoteException e) {
			callback.onQuery(new ApiError(ApiError.REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
		}
	}

	/** The buy screen's answer; results for other requests are left to others. */
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != this.requestCode || purchaseCallback == null) {
			return false;
		}
		QueryCallback callback = purchaseCallback;
		purchaseCallback = null;
		int response = data == null ? ApiError.BAD_RESPONSE : responseCode(data.getExtras());
		String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		if (resultCode == Activity.RESULT_OK && response == ApiError.OK && purchaseData != null) {
			try {
				callback.onQuery(new ApiError(ApiError.OK, "Success"),
						new ApiResult(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE")));
			} catch (JSONException e) {
				callback.onQuery(new ApiError(ApiError.BAD_RESPONSE, "Bad purchase data"), null);
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			callback.onQuery(new ApiError(ApiError.USER_CANCELED, "User canceled"), null);
		} else {
			callback.onQuery(new ApiError(response == ApiError.OK ? ApiError.BAD_RESPONSE : response, "Problem purchasing item"), null);
		}
		return true;
	}

	public void consume(ApiResult purchase, ConsumeCallback callback) {
		try {
			int response = service.consumePurchase(API, context.getPackageName(), purchase.getToken());
			callback.onConsume(purchase, new ApiError(response, response == 0 ? "Successful consume" : "Error consuming"));
		} catch (RemoteException e) {
			callback.onConsume(purchase, new ApiError(ApiError.REMOTE_EXCEPTION, "Remote exception while consuming"));
		}
	}

	public void dispose() {
		if (bound) {
			bound = false;
			context.unbindService(this);
		}
		service = null;
		setupCallback = null;
		purchaseCallback = null;
	}
}
