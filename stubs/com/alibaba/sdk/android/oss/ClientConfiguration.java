// Stand-in for the Aliyun OSS Android SDK's client settings (the SDK works only against the OSS
// service, which can't be had here); the stand-in client takes no settings.
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {
}
