// Stand-in for the Aliyun OSS Android SDK: a request to create a bucket.
package com.alibaba.sdk.android.oss.model;

public class CreateBucketRequest {
    private final String bucketName;

    public CreateBucketRequest(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getBucketName() {
        return bucketName;
    }

    /**
     * The ACL and the location are ignored here.
     */
    public void setBucketACL(CannedAccessControlList bucketACL) {
    }

    public void setLocationConstraint(String locationConstraint) {
    }
}
