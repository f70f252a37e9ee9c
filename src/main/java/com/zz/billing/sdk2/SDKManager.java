/*
 * Public entry point of the billing SDK. Static setters hand app, product, server and plugin
 * settings to shared helpers. A lazily created singleton holds the Context, an SDKConfig and the
 * last login token. getInstance builds it once and loads Logger and LoginInfo; its instance
 * methods then launch the login, bind, unbind or recharge screens, or call BillingManager, with
 * that stored Context. The three-argument startLogin wraps the caller's listener to record the
 * token that the no-argument startBind and startUnbind later reuse.
 */
package com.zz.billing.sdk2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.zz.sdk2.listener.FBShareListener;
import com.zz.sdk2.api.ApiConfig;
import com.zz.sdk2.api.FacebookHelper;
import com.zz.sdk2.api.Logger;
import com.zz.sdk2.api.LoginInfo;
import com.zz.sdk2.api.OrderFlowHost;
import com.zz.sdk2.api.PayTypeHelper;
import com.zz.sdk2.api.PrefsUtil;

public class SDKManager {

	private Context context;
	/**
	 * Created on the first getInstance call and never reset here; later calls ignore their Context
	 * argument.
	 */
	private static SDKManager instance;

	private SDKConfig config;
	/**
	 * Set only by the wrapper in the three-argument startLogin: the token of the last successful
	 * login, or null after any other result. Read by startBind() and startUnbind().
	 */
	String token;

	private SDKManager(Context context) {
		this.context = context;
		this.config = new SDKConfig();
		initModules(context);
	}

	public SDKConfig getConfig() {
		return config;
	}

	private void initModules(Context context) {
		Logger.init(context);
		LoginInfo.load(context);
	}

	/**
	 * @return app key
	 */
	public static String getAppKey(Context context) {
		return PrefsUtil.getAppKey();
	}

	/**
	 * SDK 单体
	 */
	public synchronized static SDKManager getInstance(Context context) {
		// Synchronized so two threads cannot both see null and build two instances.
		if (instance == null) {
			instance = new SDKManager(context);
		}
		return instance;
	}

	/**
	 * @return productid
	 */
	public static String getProductId(Context context) {
		return PrefsUtil.getProductId(context);

	}

	/**
	 * @return projectId
	 */
	public static String getProjectId(Context context) {
		return PrefsUtil.getProjectId(context);
	}

	/**
	 * @return serverid
	 */
	public static String getServerId(Context context) {
		return PrefsUtil.getServerId(context);
	}

	/**
	 * @return sdk版本号code
	 */
	public static int getVersionCode() {
		return 102;
	}

	/**
	 * @return sdk版本号desc
	 */
	public static String getVersionDesc() {
		return "Ver: 102-2.9.7-20170603,facebook{}";
	}

	public static void initThirdPlugin(Activity activity) {
		initThirdPlugin(activity, null);

	}

	/**
	 * The config must be set before initPlugins, because both init methods skip all setup and only
	 * log when no config is present.
	 */
	public static void initThirdPlugin(Activity activity, ThirdPlugin.CONFIG config) {
		Logger.init(activity);
		if (config != null)
			ThirdPlugin.setConfig(config);
		ThirdPlugin.initPlugins(activity); // 初始化Application上组件
		ThirdPlugin.initActivityPlugins(activity); // 初始化Activity上组件
	}

	public static void onFBActivityResult(Context context, int requestCode,
                                          int resultCode, Intent intent) {
		// Callers forward their Activity's onActivityResult here so that FacebookHelper receives
		// the request code, result code and data.
		FacebookHelper.getInstance(context).onActivityResult(requestCode,
				resultCode, intent);
	}

	/**
	 * 打开 FB分享链接对话框
	 */
	public static void openFBShareLink(Activity activity, String name,
                                       String caption, String link, String picture,
                                       final com.zz.sdk2.listener.FBShareListener shareListener) {
		FacebookHelper.getInstance(activity).shareLink(activity, name, caption,
				link, picture, shareListener);
	}

	/**
	 * FB 分享照片
	 */
	public static void openFBSharePhoto(Activity activity, Bitmap image,
                                        final com.zz.sdk2.listener.FBShareListener shareListener) {
		FacebookHelper.getInstance(activity).sharePhoto(activity, image,
				shareListener);
	}

	/**
	 * FB 分享视频
	 */
	public static void openFBShareVideo(Activity activity, Uri videoUrl,
                                        final com.zz.sdk2.listener.FBShareListener shareListener) {
		FacebookHelper.getInstance(activity).shareVideo(activity, videoUrl,
				shareListener);
	}

	/**
	 * cp 填入cp提供的appkey
	 */
	public static void setAppKey(String appKey) {
		PrefsUtil.setAppKey(appKey);
	}

	public static void setFacebookAppId(String appId) {
		PrefsUtil.setFacebookAppId(appId);

	}

	public static void setPayConfigGooglePlay(IPayConfGooglePlay config) {
		OrderFlowHost.setPayConfig(config);
	}

	public static void setPayGoogleOnly(boolean only) {
		PayTypeHelper.setTestMode(only);
	}

	public static void setProductId(String productId) {
		PrefsUtil.setProductId(productId);
	}

	public static void setProjectId(String projectId) {
		PrefsUtil.setProjectId(projectId);
	}

	public static void setRegisterFeedback(boolean value) {
		PrefsUtil.setRegisterFeedback(value);
	}

	public static boolean setServer(String[] urls) {
		return ApiConfig.setUrls(urls);
	}

	public static void setServerId(String serverId) {
		PrefsUtil.setServerId(serverId);
	}

	/**
	 * cp 填入vk的appId
	 */
	public static void setVKAppId(String appId) {
		PrefsUtil.setVKAppId(appId);
	}

	public void getGooglePlayPromPropId(
			IGooglePlayPromPropId listener) {
		Logger.debug("SDKManager getGooglePlayPromPropId()");
		BillingManager billingManager = BillingManager.getInstance(context);
		billingManager.setPromListener(listener);
	}

	public void onDestroy() {
		Logger.debug("SDKManager onDestroy()");
		BillingManager billingManager = BillingManager.getInstance(context);
		billingManager.unbind();
	}

	/**
	 * Only loginName reaches BillingManager; serverId and roleName are only logged.
	 */
	public void onGameStart(String loginName, String serverId, String roleName) {
		Logger.debug("SDKManager onGameStart()"
				+ " loginName: " + loginName + " gameServerId: " + serverId
				+ " gameRoleId: " + roleName);
		BillingManager billingManager = BillingManager.getInstance(context);
		billingManager.setLoginName(loginName);
	}

	public void onPause() {
		Logger.debug("SDKManager onPause()");
	}

	public void onResume() {
		Logger.debug("SDKManager onResume()");
	}

	public void startBind() {
		// Uses the token saved by the three-argument startLogin; it is null if that login failed
		// or never ran.
		startBind(token);
	}

	public void startBind(String loginName) {
		// With the debug flag on, only a toast appears and no screen opens.
		if (SdkDebugFlags.isDebugEnabled()) {
			Toast.makeText(
					context,
					context.getResources()
							.getString(R.string.jar_the_account_not_bind),
					Toast.LENGTH_SHORT).show();
		} else {
			// Mode 0 opens LoadUserInfoActivity for binding; startUnbind passes 1 instead.
			LoadUserInfoActivity.start(context, loginName, 0);
		}
	}

	public void startLogin(IBaseListener listener) {
		// This overload and the next pass the listener straight through, so they never update
		// token.
		LoginActivity.start(context, listener, false, false);
	}

	public void startLogin(IBaseListener listener, boolean useToken) {
		LoginActivity.start(context, listener, useToken, false);
	}

	public void startLogin(final IBaseListener listener, boolean useToken, boolean hideAccounts) {
		LoginActivity.start(context, new IBaseListener() {

			@Override
			public void onResult(Intent result) {
				// A missing state extra reads as V_STATE_INVALID, which also clears the token.
				int state = result.getIntExtra(K_STATE, V_STATE_INVALID);
				String token = result.getStringExtra(K_RESULT_TOKEN);

				if (state == V_STATE_SUCCESS && !TextUtils.isEmpty(token)) {
					// Only a successful state with a non-empty token is kept; for example, state
					// V_STATE_CANCEL stores null.
					SDKManager.this.token = token;
				} else {
					SDKManager.this.token = null;
				}
				// The caller's listener may be null; the token is still updated.
				if (listener != null) {
					listener.onResult(result);
				}
			}
		}, useToken, hideAccounts);
	}

	public void startPay(IBaseListener listener, String account,
                         String roleName, String gameServerName, String selfDefine, String propId,
                         boolean recharge) {

		// A propId equal to BillingManager's prom id takes the promotion path instead of recharge.
		if (propId != null && TextUtils.equals(propId, BillingManager
				.getInstance(context).getPropId())) {
			// requestProm receives only selfDefine, the server name and the role name; the
			// listener, account and recharge flag are not used on this path.
			BillingManager
					.getInstance(context)
					.requestProm(selfDefine, gameServerName, roleName);
		} else {
			RechargeActivity.start(context, listener, account, roleName,
					gameServerName, selfDefine, propId, recharge);
		}
	}

	public void startUnbind() {
		// Same token rule as startBind().
		startUnbind(token);
	}

	public void startUnbind(String loginName) {
		if (SdkDebugFlags.isDebugEnabled()) {
			Toast.makeText(
					context,
					context.getResources()
							.getString(R.string.jar_the_account_not_unbind),
					Toast.LENGTH_SHORT).show();
		} else {
			LoadUserInfoActivity.start(context, loginName, 1);
		}
	}

	/**
	 * CP 配置 google play 是否开启支付 IPayConfGooglePlay
	 */
	public static interface IPayConfGooglePlay extends IPayConfig {

	}

	private static interface IPayConfig {
		/**
		 * 开启支付
		 */
		boolean isValid();

		/**
		 * 获取appKey
		 */
		String getAppKey();
	}

	/**
	 * CP 调用SDK接口 返回的结果
	 * <p>
	 * 将收到状态码为result的intent
	 * </p>
	 */
	public interface IBaseListener {
		/**
		 * Keys for extras of the result Intent; K_STATE carries one of the V_STATE values below.
		 */
		public static final String K_FACEBOOK_ID = "fbId";
		public static final String K_RESULT_CODE = "code";
		public static final String K_RESULT_TOKEN = "token";
		public static final String K_STATE = "state";
		public static final String K_GP_ACCESS_TOKEN_SERIALIZE = "gpAccessTokenSerialize";
		public static final String K_VK_ACCESS_TOKEN_SERIALIZE = "vkAccessTokenSerialize";

		public static final String K_GP_ACCESS_ACCOUNT = "gpAccessTokenSerialize";
		public static final String K_VK_ID = "vkId";

		/**
		 * Integer.MIN_VALUE cannot clash with the other four states.
		 */
		public static final int V_STATE_INVALID = Integer.MIN_VALUE;
		public static final int V_STATE_SUCCESS = 0 ;
		public static final int V_STATE_PENDING = 1;
		public static final int V_STATE_CANCEL = -1;
		public static final int V_STATE_FAILED = -2;

		public void onResult(Intent result);
	}

}
