// Stand-in for the Aliyun OSS Android SDK: an object's length and last change.
package com.alibaba.sdk.android.oss.model;

import java.util.Date;

public class ObjectMetadata {
    private final long contentLength;
    private final Date lastModified;

    public ObjectMetadata(long contentLength, Date lastModified) {
        this.contentLength = contentLength;
        this.lastModified = lastModified;
    }
}
