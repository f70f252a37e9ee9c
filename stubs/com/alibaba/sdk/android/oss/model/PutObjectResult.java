// Stand-in for the Aliyun OSS Android SDK: the answer to an uploaded object.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
}
