// Stand-in for the Mopay SDK's report of a payment in progress.
package com.mopay.android.api;

public interface IMopayInprogress {
    String getInappPurchaseId();

    String getMyId();

    String getExternalUid();

    String getProductname();

    String getServicename();

    Long getReportingId();
}
