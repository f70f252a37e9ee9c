package com.zz.sdk2.api;

import com.zz.sdk2.model.RechargeResult;
import com.zz.sdk2.session.PayItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the BluePay screen needs, handed to it as JSON in one extra.
 */
public class BluePayInfo {

	public static class BluePayParams {
		private int channelCode;
		private String bluePayId;
		private String orderDescription;
		private String bankCode;
		private String fallbackDescription;
		private Double amount;

		public BluePayParams() {
		}

		/**
		 * The sub-channel's code, the order number as BluePay's transaction id, the item's name, the
		 * order's amount, the item's extra as a bank code, and its currency, which the screen shows
		 * when it has no better description.
		 */
		BluePayParams(PayItem item, RechargeResult order, double amount) {
			channelCode = item.getPayType().getCode();
			bluePayId = order.cmgeOrder;
			// propName, when set, wins over the item's name.
			orderDescription = item.propName != null ? item.propName : item.getName();
			bankCode = item.extra;
			fallbackDescription = item.currency;
			this.amount = amount;
		}

		/**
		 * The key is this class's full name, so the sender and the screen must both use this class
		 * to agree on it.
		 */
		public String getExtraKey() {
			return BluePayParams.class.getName();
		}

		public String getExtraValue() throws JSONException {
			// Keys must match fromJson. A renamed key reads back as its default.
			return new JSONObject().put("channel", channelCode).put("id", bluePayId).put("desc", orderDescription)
					.put("bank", bankCode).put("fallback", fallbackDescription).put("amount", amount).toString();
		}

		public void fromJson(JSONObject json) {
			// A missing channel reads as -1.
			channelCode = json.optInt("channel", -1);
			bluePayId = json.optString("id", null);
			orderDescription = json.optString("desc", null);
			bankCode = json.optString("bank", null);
			fallbackDescription = json.optString("fallback", null);
			// A missing amount stays null. A present value that is not a number reads as NaN.
			amount = json.has("amount") ? json.optDouble("amount") : null;
		}

		public int getChannelCode() {
			return channelCode;
		}

		public String getBluePayId() {
			return bluePayId;
		}

		public String getOrderDescription() {
			return orderDescription;
		}

		public String getBankCode() {
			return bankCode;
		}

		public String getFallbackDescription() {
			return fallbackDescription;
		}

		public Double getAmount() {
			return amount;
		}
	}
}
