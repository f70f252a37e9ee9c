// Stand-in for the Mopay SDK's premium-SMS types; none is known here, so no stored name reads back.
package com.mopay.android.rt.impl.broadcast;

public enum PSMSType {
}
