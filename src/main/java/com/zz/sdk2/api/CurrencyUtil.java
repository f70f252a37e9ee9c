/*
 * Maps numeric ids and ISO currency codes to display symbols for payment screens.
 */
package com.zz.sdk2.api;

import android.content.Context;
import android.util.Pair;

public class CurrencyUtil {

	/**
	 * @param id
	 * @return [货币种类,货币符号]
	 */
	public static Pair getCurrencyInfo(int id) {
		// Known ids return (id, symbol), and any other id returns (0, null).
		String currencySign = null;
		int currencyCode = 0;
		switch (id){
			/**泰国*/
			case 66:
				currencySign = "บาท";
				currencyCode = 66;
				break;
			case 62:
				currencySign = "Rp";
				currencyCode = 62;
				break;
			case 84:
				currencySign = "VND";
				currencyCode = 84;
				break;

		}
		return new Pair(currencyCode,currencySign);
	}

	public static Pair parseBluePayId(String id){
		Logger.log("SUPPORT_PAY_BLUEPAY id is "+ id);
		Pair pair = new Pair(0,null);
		String currencySign = null;
		return new Pair(pair.second,currencySign);
	}

	public static String toLocalCurrencySymbol(Context context, String currency){
		// A null currency throws. Unlisted codes such as "USD" come back unchanged, and context is
		// not read.
		if (currency.equals("KRW")) {
			return "원";
		}
		if (currency.equals("TWD")) {
			return "臺幣";
		}
		if (currency.equals("THB")) {
			return "บาท";
		}
		if (currency.equals("HKD")) {
			return "港幣";
		}
		return currency;

	}
}
