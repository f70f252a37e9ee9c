// Stand-in for the Mopay SDK's payment states.
package com.mopay.android.api.impl;

public enum MopayStatus {
    SUCCESS, ERROR
}
