/*
 * Callback pair: promBegin takes a product id, and promResult takes an integer error id.
 */
package com.zz.billing.sdk2;

public interface IGooglePlayPromPropId {
    public void promBegin(final String productId);
    public void promResult(final int errId);
}
