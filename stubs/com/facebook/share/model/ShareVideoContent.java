// Stand-in for the Facebook Android SDK: a shared video.
package com.facebook.share.model;

public class ShareVideoContent extends ShareContent {
    public final ShareVideo video;

    ShareVideoContent(ShareVideo video) {
        this.video = video;
    }

    public static class Builder {
        private ShareVideo video;

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(video);
        }
    }
}
