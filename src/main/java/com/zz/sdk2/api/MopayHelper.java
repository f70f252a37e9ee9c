/*
 * Builds Mopay payment tasks from a pay item and recharge result, and defines JSON records for
 * payment data. createSession parses the item's extra string into a PaymentConfig and, when valid,
 * wraps it in a PayRequest task. The task's PayState moves from INVALID through login toward
 * billing: each canRetry call moves a finished step to the next ready state, and each isCancelable
 * call starts the ready step. isSupported reports false.
 */
package com.zz.sdk2.api;

import android.app.Activity;
import android.content.Context;

import com.mopay.android.api.impl.MopayStatus;
import com.mopay.android.rt.impl.broadcast.PSMSType;
import com.zz.billing.sdk2.ActivityResultListener;
import com.zz.billing.sdk2.BaseTask;
import com.zz.billing.sdk2.ParamsProvider;
import com.zz.sdk2.model.RechargeResult;
import com.zz.sdk2.session.PayItem;

import org.json.JSONException;
import org.json.JSONObject;

public class MopayHelper {

	/**
	 * Ordinals double as codes: getErrorCode reports the current one, and __MAX__ only marks the
	 * count.
	 */
	enum PayState {
		INVALID, LOGIN_READY, LOGIN_ING, LOGIN, BILL_READY, BILL_ING, BILL, SUCCESS, __MAX__
	}

	public static boolean isSupported() {
		return false;
	}

	private MopayHelper(Context context) {
	}

	private static MopayHelper instance = null;

	/**
	 * The first call creates the sole instance; later calls return it whatever context they pass,
	 * and the constructor keeps none.
	 */
	public static synchronized MopayHelper getInstance(Context context) {
		if (instance == null) {
			instance = new MopayHelper(context);
		}
		return instance;
	}

	/**
	 * Returns null when the config lacks required fields or the PayRequest constructor throws, so
	 * callers must check for null.
	 */
	public BaseTask createSession(Activity activity, int requestCode, PayItem item, RechargeResult rechargeResult) {
		BaseTask session;
		PaymentConfig config = new PaymentConfig(item, rechargeResult);
		if (config.isValid()) {
			try {
				session = new PayRequest(activity, requestCode, config);
			} catch (Exception e) {
				session = null;
			}
		} else {
			session = null;
		}
		return session;
	}

	static class PayRequest extends BaseTask {
		final Activity activity;
		final int requestCode;
		final PaymentConfig config;

		public PayRequest(Activity activity, int requestCode, PaymentConfig config) {
			this.activity = activity;
			this.requestCode = requestCode;
			this.config = config;
			// Field initializers run before this body, so state starts as INVALID, not the null of
			// its declaration.
			this.state = PayState.INVALID;
		}

		/**
		 * Marks login as done and finishes straight away; the activity argument is not used.
		 */
		private void startLogin(Activity activity) {
			state = PayState.LOGIN;
			finish();
		}

		public void startBill(Activity activity) {
		}

		PayState state = null;

		@Override
		public boolean isCancelable() {
			// Example: after canRetry moved INVALID to LOGIN_READY, this sets LOGIN_ING,
			// startLogin sets LOGIN and finishes, and true is returned. Every state not ready to
			// start, LOGIN_ING and LOGIN included, just finishes and returns false.
			markRunning();
			switch (state) {
			case LOGIN_READY: {
				state = PayState.LOGIN_ING;
				startLogin(activity);
				return true;
			}
			case BILL_READY: {
				state = PayState.BILL_ING;
				startBill(activity);
				return true;
			}
			case INVALID:
			case BILL_ING:
			case BILL:
			case SUCCESS:
				break;
			default:
				break;
			}
			finish();
			return false;
		}

		@Override
		public boolean canRetry() {
			// Example: INVALID becomes LOGIN_READY and LOGIN becomes BILL_READY, both returning
			// true after markReady. BILL becomes SUCCESS but returns false. Any state still ready
			// or in progress is left as is, and false is returned.
			waitUntilFinished();
			switch (state) {
			case INVALID:
				state = PayState.LOGIN_READY;
				break;
			case LOGIN:
				state = PayState.BILL_READY;
				break;
			case BILL:
				state = PayState.SUCCESS;
				// falls through: reaching SUCCESS reports false
			case BILL_ING:
			case BILL_READY:
			case LOGIN_ING:
			case LOGIN_READY:
			default:
				return false;
			}
			markReady();
			return true;
		}

		@Override
		public int getStatusCode() {
			// 8 minus 1 gives 7, the ordinal of SUCCESS.
			return PayState.__MAX__.ordinal() - 1;
		}

		@Override
		public int getErrorCode() {
			return this.state.ordinal();
		}

		@Override
		public ActivityResultListener getResultListener() {
			return new MopayResultListener(this);
		}

		@Override
		public ParamsProvider getParamsProvider() {
			return null;
		}

		@Override
		public boolean isOffline() {
			// True only once canRetry has moved BILL to SUCCESS.
			return state == PayState.SUCCESS;
		}

		@Override
		public String describe(Context context) {
			return super.describe(context);
		}

		@Override
		public void reset() {
		}
	}

	public static class PaymentRecord implements JsonReadable {
		private long timestamp;
		private Object status;
		private Object type;
		private Double amount;
		private String title;
		private String tag;
		private String extra;
		private String remark;
		private int count;
		private boolean enabled;

		public PaymentRecord() {
		}

		public PaymentRecord(Object status) {
		}

		/**
		 * Keys a to j are the short names fromJson reads back. A null field is left out of the
		 * object, since put with a null value removes the key.
		 */
		public JSONObject toJson() throws JSONException {
			JSONObject json = new JSONObject();
			json.put("a", this.status);
			json.put("b", this.title);
			json.put("e", this.enabled);
			json.put("f", this.type);
			json.put("c", this.amount);
			json.put("d", this.tag);
			json.put("g", this.extra);
			json.put("h", this.timestamp);
			json.put("i", this.remark);
			json.put("j", this.count);
			return json;
		}

		@Override
		public void fromJson(JSONObject json) {
			// A missing a or f key leaves status or type null; a present value is converted by
			// name through MopayStatus.valueOf or PSMSType.valueOf.
			String tmp = json.optString("a", null);
			this.status = tmp == null ? null : MopayStatus.valueOf(tmp);
			this.title = json.optString("b", null);
			this.enabled = json.optBoolean("e", false);
			tmp = json.optString("f", null);
			this.type = tmp == null ? null : PSMSType.valueOf(tmp);
			// A missing amount reads back as 0.0, not null.
			this.amount = json.optDouble("c", 0.0);
			this.tag = json.optString("d", null);
			this.extra = json.optString("g", null);
			this.timestamp = json.optLong("h", 0);
			this.remark = json.optString("i", null);
			this.count = json.optInt("j", 0);
		}

		public String getClassName() {
			return this.getClass().getName();
		}

		public String toJsonString() {
			// Returns null when the record cannot be serialized.
			String result = null;
			try {
				result = toJson().toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	public static class PaymentConfig implements JsonReadable {

		String appId = null;
		String notifyUrl = null;
		String channelId = null;
		String extraA = null;
		String extraB = null;
		String userId = null;
		String merchantId = null;
		String payerId = null;
		String productName = null;
		String deviceId = null;
		String currency = null;
		String callbackUrl = null;
		String signKey = null;

		public PaymentConfig() {
		}

		/**
		 * Example: extra "m|a|k|c|h" sets merchantId m, appId a, signKey k, callbackUrl c, and
		 * channelId and notifyUrl both h. Fewer than five parts leaves every field null, and split
		 * drops trailing empty parts, so "m|a|k|c|" gives only four.
		 */
		public PaymentConfig(PayItem item, RechargeResult rechargeResult) {
			String payload = item == null ? null : item.extra;
			if (payload != null) {
				String[] arr = payload.split("\\|");
				if (arr != null && arr.length >= 5) {
					merchantId = arr[0];
					appId = arr[1];
					signKey = arr[2];
					callbackUrl = arr[3];
					channelId = arr[4];
					notifyUrl = channelId;
					// extraA and extraB are filled only with seven or more parts; a sixth part
					// alone is ignored.
					if (arr.length > 6) {
						extraA = arr[5];
						extraB = arr[6];
					}
					// Payer and product name both take the item's name; user and device id both
					// take the order number.
					payerId  = item.getName();
					productName = item.getName();
					// rechargeResult must be non-null once the extra string has five parts.
					userId = rechargeResult.cmgeOrder;
					deviceId = rechargeResult.cmgeOrder;
					currency = "1";
				}
			}
		}

		@Override
		public void fromJson(JSONObject json) {
			// Any absent key leaves its field null.
			this.appId = json.optString("a", null);
			this.payerId = json.optString("b", null);
			this.productName = json.optString("c", null);
			this.userId = json.optString("d", null);
			this.deviceId = json.optString("e", null);
			this.currency = json.optString("f", null);
			this.callbackUrl = json.optString("g", null);
			this.channelId = json.optString("h", null);
			this.merchantId = json.optString("i", null);
			this.notifyUrl = json.optString("j", null);
		}

		private Object buildPrivatePayload() {
			return null;
		}

		private Object buildDefaultPayload() {
			return null;
		}

		public boolean isValid() {
			// Example: a config built from five parts is valid, since split yields non-null
			// elements for channelId, appId, callbackUrl and merchantId, though any of them may be
			// empty.
			return (this.callbackUrl != null || this.merchantId != null) && this.channelId != null && this.appId != null;
		}

		public Object getPayload() {
			try {
				if (isValid()) {
					// A non-empty callbackUrl selects the private payload and an empty or null one
					// the default; an invalid config or a thrown exception gives null.
					return this.callbackUrl != null && this.callbackUrl.length() != 0 ? buildPrivatePayload() : buildDefaultPayload();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		public String getClassName() {
			return this.getClass().getName();
		}

	}
}
