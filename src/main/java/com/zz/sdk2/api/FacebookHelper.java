/*
 * Keeps one shared helper that drives the Facebook SDK's LoginManager and ShareDialog through a
 * single CallbackManager. The current screen's onActivityResult must be passed in so that login
 * and share callbacks fire. init binds the latest screen and listener and registers the login
 * callback; startLogin raises loggingIn, which the result, success and onDestroy clear and saved
 * state carries across re-creation. Photo and video shares run at once when a token exists, or
 * else after a login that asks for publish permission.
 */
package com.zz.sdk2.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.zz.sdk2.listener.FBShareListener;

import java.util.Arrays;
import java.util.List;

/**
 * Facebook log-in and sharing for the SDK's screens. init() binds it to a screen and its
 * FacebookLoginListener, which hears of each log-in once the token is kept.
 */
public class FacebookHelper {

	private static final List<String> READ_PERMISSIONS = Arrays.asList("public_profile");
	private static final List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions");
	private static final String STATE_LOGGING_IN = "fb.logging_in";

	private static FacebookHelper instance;

	/**
	 * Set from inside the package; getAccessToken prefers it over the SDK's current token.
	 */
	AccessToken accessToken;
	String userId;
	/**
	 * Bound to the main looper, so posted shares run on the UI thread.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	CallbackManager callbackManager;

	private Activity activity;
	private FacebookLoginListener listener;
	private boolean loggingIn;

	public interface FacebookLoginListener {
		void onLoginSuccess();
	}

	private FacebookHelper() {
		callbackManager = CallbackManager.Factory.create();
	}

	/**
	 * The context is not used. One instance serves every screen, so each init rebinds it to the
	 * latest activity and listener.
	 */
	public static synchronized FacebookHelper getInstance(Context context) {
		if (instance == null) {
			instance = new FacebookHelper();
		}
		return instance;
	}

	/** Facebook log-in is offered once the app has set its Facebook app id. */
	public static boolean isEnabled() {
		return !TextUtils.isEmpty(PrefsUtil.getFacebookAppId());
	}

	public static boolean isLoggedIn() {
		return AccessToken.getCurrentAccessToken() != null;
	}

	public void init(Activity activity, Bundle savedInstanceState, FacebookLoginListener listener) {
		this.activity = activity;
		this.listener = listener;
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
		// Runs after the fields are set, so a saved loggingIn value overrides the default.
		onRestoreInstanceState(savedInstanceState);
	}

	public void bindLoginButton(Dialog dialog, int id) {
		bindButton(dialog.findViewById(id));
	}

	public void bindLoginButton(int id) {
		if (activity != null) {
			bindButton(activity.findViewById(id));
		}
	}

	private void bindButton(View button) {
		if (button != null) {
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLogin();
				}
			});
		}
	}

	public boolean startLogin() {
		// Returns false before init or after onDestroy, when no screen is bound.
		if (activity == null) {
			return false;
		}
		// Raised before the SDK screen opens; onActivityResult clears it when the result comes
		// back.
		loggingIn = true;
		LoginManager.getInstance().logInWithReadPermissions(activity, READ_PERMISSIONS);
		return true;
	}

	void onLoginSuccess() {
		loggingIn = false;
		if (listener != null) {
			listener.onLoginSuccess();
		}
	}

	public String getAccessToken() {
		// Example: with no kept token but an SDK current token, that token's string is returned;
		// with neither, null.
		AccessToken token = accessToken != null ? accessToken : AccessToken.getCurrentAccessToken();
		return token == null ? null : token.getToken();
	}

	public String getUserId() {
		AccessToken token = AccessToken.getCurrentAccessToken();
		// A userId kept by the package wins; otherwise the SDK token's user id is used, or null
		// when there is none.
		return userId != null ? userId : (token == null ? null : token.getUserId());
	}

	public String getUserName() {
		Profile profile = Profile.getCurrentProfile();
		return profile == null ? null : profile.getName();
	}

	public boolean isLoggingIn() {
		return loggingIn;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared whatever the result, before the SDK dispatches it to the registered callbacks.
		loggingIn = false;
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/** Nothing is held while the screen is in the background. */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		// References to the finished screen are dropped, so the shared instance does not keep it.
		activity = null;
		listener = null;
		loggingIn = false;
	}

	public void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			outState.putBoolean(STATE_LOGGING_IN, loggingIn);
		}
	}

	public void onRestoreInstanceState(Bundle state) {
		if (state != null) {
			// Keeps the current value when the key is absent from the saved state.
			loggingIn = state.getBoolean(STATE_LOGGING_IN, loggingIn);
		}
	}

	/** Runs the share now when signed in, else after a log-in asking to publish. */
	private void shareAfterLogin(Activity activity, Runnable share, FBShareListener listener) {
		// Any current access token counts as signed in here.
		if (isLoggedIn()) {
			// Posted rather than run directly, so the share runs on the main thread.
			handler.post(share);
		} else {
			LoginManager.getInstance().registerCallback(callbackManager,
					new RunAfterLoginCallback(this, share, listener));
			LoginManager.getInstance().logInWithPublishPermissions(activity, PUBLISH_PERMISSIONS);
		}
	}

	public void shareLink(final Activity activity, String name, String caption, String link,
			String picture, final FBShareListener listener) {
		// A null link or picture is left unset rather than parsed.
		final ShareLinkContent content = new ShareLinkContent.Builder()
				.setContentTitle(name)
				.setContentDescription(caption)
				.setContentUrl(link == null ? null : Uri.parse(link))
				.setImageUrl(picture == null ? null : Uri.parse(picture))
				.build();
		ShareDialog dialog = new ShareDialog(activity);
		// Link shares skip shareAfterLogin and open the share dialog directly.
		dialog.registerCallback(callbackManager, new ShareLinkCallback(this, listener));
		dialog.show(content);
	}

	public void sharePhoto(Activity activity, Bitmap image, FBShareListener listener) {
		// Photo and video shares wrap the same ShareLinkCallback, so their results reach the
		// listener the same way link shares do.
		shareAfterLogin(activity, new SharePhotoRunnable(this, image, activity,
				new ShareLinkCallback(this, listener)), listener);
	}

	public void shareVideo(Activity activity, Uri videoUri, FBShareListener listener) {
		shareAfterLogin(activity, new ShareVideoRunnable(this, videoUri, activity,
				new ShareLinkCallback(this, listener)), listener);
	}
}
