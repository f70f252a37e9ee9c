package com.zz.lib.billing.iab.util;

import java.util.HashMap;
import java.util.Map;

/**
 * What the user owns and has not consumed yet, by sku.
 */
public class Inventory {
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	void add(Purchase purchase) {
		// One purchase per sku; a later one with the same sku replaces the earlier.
		purchases.put(purchase.getSku(), purchase);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
