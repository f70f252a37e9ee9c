/*
 * Bridges the SDK to an optional plugin CONFIG. sendSDKEvent forwards login and register events to
 * it, and initPlugins and initActivityPlugins run fixed sequences of preparation steps. Both init
 * methods do nothing but log when no config is set. The config starts from ThirdPluginConfigHolder
 * and can be replaced through setConfig, as SDKManager.initThirdPlugin does before it calls the
 * init methods.
 */
package com.zz.billing.sdk2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zz.sdk2.api.Logger;

public class ThirdPlugin {
	public static enum SDKEvent {
		LOGIN, REGISTER; // 登录、注册
		public static final String K_USERID = "sdk.userID";
		public static final String K_USERNAME = "sdk.userName";
	}

	/**
	 * Static and shared by every call; replacing it affects all later events and init calls.
	 */
	private static CONFIG config = ThirdPluginConfigHolder.config;

	private static void prepareActivityOne(Activity activity) {

	}

	private static void prepareActivityTwo(Activity activity) {

	}

	private static void prepareActivityThree(Activity activity) {

	}

	private static void prepareContextOne(Context context) {

	}

	private static void prepareContextFour(Context context) {

	}

	private static void prepareContextFive(Context context) {

	}

	private static void prepareContextSix(Context context) {

	}

	private static void prepareContextSeven(Context context) {

	}

	private static void prepareContextTwo(Context context) {

	}

	private static void prepareContextThree(Context context) {

	}

	private static void prepareContextEight(Context context) {

	}

	private static void prepareContextNine(Context context) {

	}

	private static void prepareContextTen(Context context) {

	}

	private static void prepareContextEleven(Context context) {

	}

	/**
	 * 将sdk事件转发给插件配置
	 */
	public static void sendSDKEvent(SDKEvent event, Intent userInfo) {
		// With no config set, events are silently dropped.
		if (config != null)
			try {
				config.onSDKEvent(event, userInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * @hide
	 */
	protected static void setConfig(CONFIG configValue) {
		config = configValue;
	}

	/**
	 * 分包插件 配置接口
	 *
	 */
	public abstract static class CONFIG {
		/**
		 * 接收ThirdPlugin.sendSDKEvent发送的userInfo
		 */
		public void onSDKEvent(SDKEvent event, Intent userInfo) {

		}

	}

	static void initActivityPlugins(Activity activity) {
		if (config == null) {
			Logger.log("not found plugin config");
		} else {
			Logger.log("start 3rd...");
			prepareActivityOne(activity);
			prepareActivityTwo(activity);
			// The activity is also passed to the Context-based steps Three and Ten, so step Three
			// runs in both init methods.
			prepareContextThree(activity);
			prepareContextTen(activity);
			prepareActivityThree(activity);
		}
	}

	static void initPlugins(Context context) {
		if (config == null) {
			Logger.log("not found plugin config");
		} else {
			Logger.log("init 3rd...");
			prepareContextOne(context);
			prepareContextFour(context);
			prepareContextFive(context);
			prepareContextSix(context);
			prepareContextSeven(context);
			prepareContextTwo(context);
			prepareContextThree(context);
			prepareContextEight(context);
			prepareContextNine(context);
			prepareContextEleven(context);
		}

	}

}
