// Stand-in for the Aliyun OSS Android SDK: who may read and write a bucket.
package com.alibaba.sdk.android.oss.model;

public enum CannedAccessControlList {
    /**
     * Only PublicRead exists here; the SDK has more values.
     */
    PublicRead
}
