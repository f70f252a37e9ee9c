// Stand-in for the Facebook Android SDK: one shared video.
package com.facebook.share.model;

import android.net.Uri;

public class ShareVideo {
    public static class Builder {
        public Builder setLocalUrl(Uri uri) {
            return this;
        }

        public ShareVideo build() {
            return new ShareVideo();
        }
    }
}
