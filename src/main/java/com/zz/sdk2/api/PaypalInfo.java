package com.zz.sdk2.api;

import com.paypal.android.sdk.payments.PayPalPayment;
import com.zz.sdk2.model.RechargeResult;
import com.zz.sdk2.session.PayItem;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the PayPal screen needs, handed to it as JSON in one extra.
 */
public class PaypalInfo {

	public static class PaypalParams {
		private String clientId;
		private Double amount;
		private String currency;
		private String name;
		private String tag;

		public PaypalParams() {
		}

		/** The item's PayPal client id (its extra) and name, the order's amount; the tag is the order number. */
		PaypalParams(PayItem item, RechargeResult order, double amount) {
			clientId = item.extra;
			this.amount = amount;
			currency = item.currency;
			name = item.propName != null ? item.propName : item.getName();
			tag = order.cmgeOrder;
		}

		public String getExtraKey() {
			// The class name as key, so sender and reader need no shared constant.
			return PaypalParams.class.getName();
		}

		public String getExtraValue() throws JSONException {
			// JSONObject.put with a null value leaves the key out, and fromJson reads a missing
			// key back as null.
			return new JSONObject().put("clientId", clientId).put("amount", amount).put("currency", currency)
					.put("name", name).put("tag", tag).toString();
		}

		public void fromJson(JSONObject json) {
			clientId = json.optString("clientId", null);
			// Checked with has because optDouble gives NaN for a missing key; null then means no
			// payment.
			amount = json.has("amount") ? json.optDouble("amount") : null;
			currency = json.optString("currency", null);
			name = json.optString("name", null);
			tag = json.optString("tag", null);
		}

		/** A PayPalPayment of the item's price, or null without one. */
		public Object getPayment() {
			// BigDecimal.valueOf uses the double's shortest text, so 4.99 stays 4.99.
			return amount == null ? null : new PayPalPayment(BigDecimal.valueOf(amount), currency, name,
					PayPalPayment.PAYMENT_INTENT_SALE);
		}

		public String getTag() {
			return tag;
		}

		public String getClientId() {
			return clientId;
		}
	}
}
