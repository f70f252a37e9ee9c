/*
 * Shares one bitmap to Facebook as a photo post. When the share dialog can show photo content it
 * opens that dialog; otherwise it posts straight through ShareApi. Either path reports to the same
 * callback.
 */
package com.zz.sdk2.api;

import android.app.Activity;
import android.graphics.Bitmap;

import com.facebook.FacebookCallback;
import com.facebook.share.ShareApi;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

class SharePhotoRunnable implements Runnable {

	final FacebookHelper helper;
	final Bitmap bitmap;
	final Activity activity;
	final FacebookCallback callback;

	SharePhotoRunnable(FacebookHelper helper, Bitmap shareBitmap,
			Activity activity, FacebookCallback callback) {
		this.helper = helper;
		bitmap = shareBitmap;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void run() {
		SharePhoto sharePhoto = (new SharePhoto.Builder()).setBitmap(bitmap)
				.build();
		// The dialog is created and registered with the helper's callbackManager even on the
		// ShareApi path, where it is never shown.
		ShareDialog shareDialog = new ShareDialog(activity);
		shareDialog.registerCallback(helper.callbackManager, callback);
		SharePhotoContent content = (new SharePhotoContent.Builder())
				.addPhoto(sharePhoto).build();
		if (ShareDialog.canShow(SharePhotoContent.class))
			shareDialog.show(content);
		else
			ShareApi.share(content, callback);
	}
}
