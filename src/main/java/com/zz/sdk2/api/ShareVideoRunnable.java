/*
 * Shares a local video file to Facebook. The video is built from the given Uri, then shown in the
 * share dialog when that dialog supports video content, or else sent straight through ShareApi.
 */
package com.zz.sdk2.api;

import android.app.Activity;
import android.net.Uri;

import com.facebook.FacebookCallback;
import com.facebook.share.ShareApi;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

class ShareVideoRunnable implements Runnable {
	
	final  FacebookHelper helper;
	final Uri videoUri;
	final Activity activity;
	final FacebookCallback callback;
	
	ShareVideoRunnable(FacebookHelper helper, Uri videoUri, Activity activity, FacebookCallback callback) {
		this.helper = helper;
		this.videoUri = videoUri;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void run() {
		ShareVideo shareVideo = (new ShareVideo.Builder())
				.setLocalUrl(videoUri).build();
		ShareVideoContent shareVideoContent = (new ShareVideoContent.Builder())
				.setVideo(shareVideo).build();
		if (ShareDialog.canShow(ShareVideoContent.class)) {
			ShareDialog shareDialog = new ShareDialog(activity);
			// Registering with helper.callbackManager lets the dialog's result reach callback; the
			// ShareApi branch receives the callback directly instead.
			shareDialog.registerCallback(helper.callbackManager, callback);
			shareDialog.show(shareVideoContent);
		} else {
			ShareApi.share(shareVideoContent, callback);
		}
	}
}
