// Stand-in for the Facebook Android SDK: a share's outcome.
package com.facebook.share;

public interface Sharer {
    /**
     * Has no getPostId, unlike the SDK's result.
     */
    class Result {
    }
}
