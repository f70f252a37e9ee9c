// Stand-in for the Aliyun OSS Android SDK: the answer to a created bucket.
package com.alibaba.sdk.android.oss.model;

public class CreateBucketResult {
}
