// Stand-in for the Facebook Android SDK: a shared video.
package com.facebook.share.model;

public class ShareVideoContent extends ShareContent {
    public static class Builder {
        public Builder setVideo(ShareVideo video) {
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent();
        }
    }
}
