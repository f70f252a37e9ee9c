// Stand-in for the Mopay SDK's payment result.
package com.mopay.android.api;

import com.mopay.android.api.impl.MopayStatus;

public interface IMopayResult {
    MopayStatus getStatus();
}
