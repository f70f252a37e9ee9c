package com.zz.lib.billing.iab.util;

/**
 * The outcome of one billing call: the billing service's response code (0 is OK, 1 the user
 * cancelled) or one of this helper's own negative codes, and a message.
 */
public class BillingResult {
	/**
	 * Non-negative codes come from the billing service; negative ones are this helper's own.
	 */
	public static final int OK = 0;
	public static final int USER_CANCELED = 1;
	public static final int BILLING_UNAVAILABLE = 3;
	public static final int REMOTE_EXCEPTION = -1001;
	public static final int BAD_RESPONSE = -1002;
	public static final int SEND_INTENT_FAILED = -1004;

	private final int response;
	private final String message;

	public BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	/**
	 * Any code but OK is a failure, USER_CANCELED included.
	 */
	public boolean isFailure() {
		return response != OK;
	}

	@Override
	public String toString() {
		return message + " (" + response + ")";
	}
}
