// Stand-in for the Aliyun OSS Android SDK: the answer to an uploaded object.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
    private final String eTag;

    public PutObjectResult(String eTag) {
        this.eTag = eTag;
    }
}
