package com.zz.sdk2.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Encrypts passwords for the wire and signs requests: sign = md5 of the sorted "k=v" pairs
 * joined by '&', followed by the key.
 */
public class SignUtil {

	private static final String DEFAULT_KEY = "zzsdk";

	/** Deterministic, so the same password always goes out the same; null stays null. */
	public static String encrypt(String value) {
		if (value == null) {
			return null;
		}
		String key = PrefsUtil.getClientId();
		return CryptoUtil.encryptAndEncode(value, key == null ? DEFAULT_KEY : key);
	}

	public static void sign(List<NameValuePair> params, String key) {
		// Sorts a copy, so the caller's list keeps its order; only the sign entry is appended to
		// it.
		List<NameValuePair> sorted = new ArrayList<NameValuePair>(params);
		Collections.sort(sorted, new Comparator<NameValuePair>() {
			@Override
			public int compare(NameValuePair a, NameValuePair b) {
				// Names compare case-sensitively, and equal names keep their given order because
				// the sort is stable.
				return a.getName().compareTo(b.getName());
			}
		});
		StringBuilder sb = new StringBuilder();
		for (NameValuePair p : sorted) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(p.getName()).append('=').append(p.getValue() == null ? "" : p.getValue());
		}
		// The sign is added after hashing, so it never signs itself. For example, b=2, a=1 with
		// key K signs "a=1&b=2K", and a null value signs as "a=".
		params.add(new BasicNameValuePair("sign", sign(sb.toString() + key)));
	}

	public static String sign(String text) {
		// getBytes uses the platform default charset.
		return CryptoUtil.md5Hex(text.getBytes()).toLowerCase();
	}
}
