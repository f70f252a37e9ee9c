// Stand-in for the Facebook Android SDK (an AAR, not to be had here): what the SDK's callers use.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
