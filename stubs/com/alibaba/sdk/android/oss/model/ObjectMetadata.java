// Stand-in for the Aliyun OSS Android SDK: a downloaded object's metadata.
package com.alibaba.sdk.android.oss.model;

public class ObjectMetadata {
}
