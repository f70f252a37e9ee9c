// Stand-in for the Aliyun OSS Android SDK: a failure on this side (bad input, no connection).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }
}
