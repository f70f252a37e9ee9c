// Stand-in for the Aliyun OSS Android SDK: where the client gets its access key.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
