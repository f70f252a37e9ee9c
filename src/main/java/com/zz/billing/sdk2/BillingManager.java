/*
 * Connects to the Play billing service, finds in-app purchases the user already owns and sends
 * each one to the game server, then later reports and consumes the exchanged order. The service is
 * bound only after both a login name and a prom listener are set. On connection the purchase
 * receiver is registered, in-app billing support is checked and owned purchases are paged through,
 * with each one handed to an ExchangeThread. Those threads fill propId, promToken and orderTokens,
 * which the thread started by requestProm later reads. Results reach the listener through the
 * shared handler.
 */
package com.zz.billing.sdk2;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;
import com.zz.sdk2.api.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BillingManager implements ServiceConnection {
	/**
	 * Created by the first getInstance call and reused after that, together with the context
	 * passed on that first call.
	 */
	private static BillingManager instance = null;

	private IInAppBillingService billingService;
	/**
	 * Bound to the Looper of the thread that first calls getInstance, so that thread must have
	 * one; ResultNotifier is posted here.
	 */
	Handler handler = new Handler();
	Context context;
	/**
	 * Kept as a separate flag so that even a null login name counts as set for binding.
	 */
	private boolean loginNameSet = false;
	String loginName;
	IGooglePlayPromPropId promListener;
	private BroadcastReceiver purchaseReceiver = new PurchasesUpdatedReceiver(this);
	/**
	 * Prom token from the latest successful exchange; each later success overwrites it.
	 */
	String promToken;
	/**
	 * Maps each prom token to the purchase-data JSON it came from; consumeOrder reads the
	 * purchaseToken out of that JSON.
	 */
	Map orderTokens = new HashMap();
	private String propId = null;

	private BillingManager(Context context) {
		this.context = context;
	}

	/**
	 * A missing RESPONSE_CODE counts as 0, and an Integer or a Long (cast to int) is returned as
	 * is. Any other type throws RuntimeException.
	 */
	private int getResponseCode(Bundle bundle) {
		Object responseCode = bundle.get("RESPONSE_CODE");
		int code;
		if (responseCode == null) {
			Logger.debug("Bundle with null response code, assuming OK (known issue)");
			code = 0;
		} else {
			if ((responseCode instanceof Integer)) {
				code = ((Integer) responseCode).intValue();
			} else {
				if ((responseCode instanceof Long)) {
					code = (int) ((Long) responseCode).longValue();
				} else {
					Logger.debug("Unexpected type for bundle response code.");
					Logger.debug(responseCode.getClass().getName());
					throw new RuntimeException(
							"Unexpected type for bundle response code: "
									+ responseCode.getClass().getName());
				}
			}
		}
		return code;
	}

	/**
	 * Contexts passed on later calls are ignored.
	 */
	public static BillingManager getInstance(Context context) {
		if (instance == null) {
			instance = new BillingManager(context);
		}
		return instance;
	}

	/**
	 * Pages through owned purchases of itemType, using billing API version 3, until the
	 * continuation token comes back null or empty. A non-zero response or a missing list key ends
	 * the loop early. SKU details act only as a gate: if that call fails, the loop stops. Each
	 * purchase gets its own ExchangeThread, so exchanges run concurrently. Remote exceptions go to
	 * the caller.
	 */
	final void queryPurchases(String itemType) throws Exception {
		Logger.debug("type: " + itemType);
		String continuationToken = null;
		do {
			Bundle ownedItems = billingService.getPurchases(3,
					context.getPackageName(), itemType, continuationToken);
			int response = getResponseCode(ownedItems);
			Logger.debug("Owned items response: " + String.valueOf(response));
			if (response != 0) {
				Logger.debug("getPurchases() failed: " + response);
				break;
			}
			if ((!ownedItems.containsKey("INAPP_PURCHASE_ITEM_LIST"))
					|| (!ownedItems.containsKey("INAPP_PURCHASE_DATA_LIST"))
					|| (!ownedItems.containsKey("INAPP_DATA_SIGNATURE_LIST"))) {
				Logger.debug("Bundle returned from getPurchases() doesn't contain required fields.");
				break;
			}
			ArrayList itemList = ownedItems
					.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
			ArrayList dataList = ownedItems
					.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList signatureList = ownedItems
					.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			Bundle querySkus = new Bundle();
			querySkus.putStringArrayList("ITEM_ID_LIST", itemList);
			Bundle skuDetails = billingService.getSkuDetails(3,
					context.getPackageName(), itemType, querySkus);
			if (getResponseCode(skuDetails) != 0) {
				Logger.debug("getSkuDetails() failed: " + getResponseCode(skuDetails));
				break;
			}
			if (!skuDetails.containsKey("DETAILS_LIST")) {
				Logger.debug("Bundle returned from getSkuDetails() doesn't contain required fields.");
				break;
			}
			// Data and signature are read at the same index j; the next page's token is taken only
			// after every entry on this page has been started.
			for (int j = 0;; j++) {
				if (j >= dataList.size()) {
					continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
					Logger.debug("continueToken: " + continuationToken);
					break;
				}
				String purchaseData = (String) dataList.get(j);
				String signature = (String) signatureList.get(j);
				new ExchangeThread(this, purchaseData, signature).start();
			}
		} while (!TextUtils.isEmpty(continuationToken));
	}

	/**
	 * Binds only after both setLoginName and setPromListener have run, in either order; any later
	 * call to either setter binds again.
	 */
	private void bindBillingService() {
		if ((loginNameSet) && (promListener != null)) {
			Intent intent = new Intent(
					"com.android.vending.billing.InAppBillingService.BIND");
			intent.setPackage("com.android.vending");
			Logger.debug("bind mServiceConn");
			// Binds the singleton rather than this; both are the same object once getInstance has
			// run.
			context.bindService(intent, instance, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Finds the purchase data stored under the current promToken and consumes its purchaseToken,
	 * then clears propId. If any step throws, the trace is printed and propId stays set.
	 */
	final void consumeOrder() {
		try {
			String purchaseToken = new JSONObject((String) orderTokens.get(promToken))
					.optString("purchaseToken");
			billingService.consumePurchase(3, context.getPackageName(), purchaseToken);
			clearPropId();
			Logger.debug("把订单消费掉");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Consumes one purchase, given by its data; a failure is only logged.
	 */
	final void consumePurchase(String purchaseData) {
		try {
			String purchaseToken = new JSONObject(purchaseData).optString("purchaseToken");
			billingService.consumePurchase(3, context.getPackageName(), purchaseToken);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both steps share one try, so if unbindService throws, the receiver stays registered.
	 */
	public void unbind() {
		try {
			context.unbindService(this);
			context.unregisterReceiver(purchaseReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.debug("取消注册: com.android.vending.billing.PURCHASES_UPDATED");
	}

	public void setPromListener(IGooglePlayPromPropId promListener) {
		this.promListener = promListener;
		bindBillingService();
	}

	public void setLoginName(String loginName) {
		loginNameSet = true;
		this.loginName = loginName;
		bindBillingService();
	}

	/**
	 * The started thread sends nothing unless an earlier exchange stored a promToken that has an
	 * orderTokens entry.
	 */
	public void requestProm(String data, String serverName, String roleName) {
		new PropRequestThread(this, data, serverName, roleName).start();
	}

	public String getPropId() {
		return propId;
	}
	public void setPropId(String propId){
		this.propId=propId;
	}
	public void clearPropId(){
		propId=null;
	}
	
	/**
	 * The receiver is registered before the support check, so it stays registered even when
	 * billing is unsupported. Exceptions from queryPurchases are only printed.
	 */
	@Override
	public void onServiceConnected(ComponentName componentName, IBinder binder) {
		Logger.debug("Billing service connected.");
		billingService = IInAppBillingService.Stub.asInterface(binder);
		IntentFilter intentFilter = new IntentFilter(
				"com.android.vending.billing.PURCHASES_UPDATED");
		context.registerReceiver(purchaseReceiver, intentFilter);
		Logger.debug("注册: com.android.vending.billing.PURCHASES_UPDATED");
		try {
			int response = billingService.isBillingSupported(3,
					context.getPackageName(), "inapp");
			if (response != 0) {
				Logger.debug("isBillingSupported() failed: " + response);
				return;
			} else {
				queryPurchases("inapp");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		// With the service cleared, later consume calls throw inside their try blocks and are only
		// printed.
		billingService = null;
	}

}
