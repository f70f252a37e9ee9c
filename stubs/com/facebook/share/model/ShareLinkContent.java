// Stand-in for the Facebook Android SDK: a shared link.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {
    public static class Builder {
        public Builder setContentTitle(String title) {
            return this;
        }

        public Builder setContentDescription(String description) {
            return this;
        }

        public Builder setContentUrl(Uri url) {
            return this;
        }

        public Builder setImageUrl(Uri url) {
            return this;
        }

        /**
         * Values given to the setters are dropped here, unlike the SDK's builder.
         */
        public ShareLinkContent build() {
            return new ShareLinkContent();
        }
    }
}
