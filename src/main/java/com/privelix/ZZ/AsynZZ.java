package com.privelix.ZZ;

import android.app.Activity;
import android.content.Intent;

import com.zz.billing.sdk2.IGooglePlayPromPropId;
import com.zz.billing.sdk2.SDKManager;
import com.zz.sdk2.api.SessionManager;
import com.zz.sdk2.session.Session;

import org.json.JSONException;
import org.json.JSONObject;

import wyd.thirdparty.IWydPassport;

/**
 * Native-facing passport over the zz account and payment SDK. Requests run on the Android main
 * thread; each answer goes back to the GL thread as a JSON string whose "return" key is "success",
 * "pending", "cancel" or "fail", under the name of the call it answers.
 */
public class AsynZZ extends IWydPassport {

	/**
	 * The signed-in account name, where null means logged out. login, logout and setLoginUin
	 * change it; isLogin, purchases and gameStart read it.
	 */
	private String loginUin = null;

	public AsynZZ(long id) {
		super(id);
	}

	public void callBack(final String className, final String params) {
		// Every answer reaches the native side on the GL thread, whatever thread made it.
		runOnGLThread(new Runnable() {
			public void run() {
				callbackByMethodName(m_cppObjectAddr, className, params);
			}
		});
	}

	private void answer(String method, String result, Object... more) {
		JSONObject json = new JSONObject();
		try {
			json.put("return", result);
			// more is read as key/value pairs, and a lone last item is dropped. put with a null
			// value adds no key, e.g. answer("isLogin","fail","uin",null) sends {"return":"fail"}.
			for (int i = 0; i + 1 < more.length; i += 2) {
				json.put((String) more[i], more[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callBack(method, json.toString());
	}

	/** "" and bad JSON read as an empty object. */
	private static JSONObject read(String params) {
		try {
			return new JSONObject(params);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	/** The SDK's result state: 0 paid or signed in, 1 pending, -1 cancelled, anything else failed. */
	private static String stateText(Intent result) {
		int state = result.getIntExtra(SDKManager.IBaseListener.K_STATE, SDKManager.IBaseListener.V_STATE_INVALID);
		return state == SDKManager.IBaseListener.V_STATE_SUCCESS ? "success"
				: state == SDKManager.IBaseListener.V_STATE_PENDING ? "pending"
						: state == SDKManager.IBaseListener.V_STATE_CANCEL ? "cancel" : "fail";
	}

	private static SDKManager sdk() {
		return SDKManager.getInstance(getActivity());
	}

	/**
	 * params: {"SDKInitConfig":{"AppKey","ProductId","ProjectId","ServerId"},"SDKOtherConfig":{"server"}};
	 * a missing value leaves the SDK's own.
	 */
	@Override
	public void initSDK(final String params) {
		runOnMainThread(new Runnable() {
			public void run() {
				JSONObject json = read(params);
				JSONObject init = json.optJSONObject("SDKInitConfig");
				JSONObject other = json.optJSONObject("SDKOtherConfig");
				if (init != null) {
					if (init.has("AppKey")) SDKManager.setAppKey(init.optString("AppKey"));
					if (init.has("ProductId")) SDKManager.setProductId(init.optString("ProductId"));
					if (init.has("ProjectId")) SDKManager.setProjectId(init.optString("ProjectId"));
					if (init.has("ServerId")) SDKManager.setServerId(init.optString("ServerId"));
				}
				if (other != null && other.has("server")) {
					SDKManager.setServer(new String[] {other.optString("server")});
				}
				// The manager is fetched only after the static settings above, and before the
				// plugin init. Its value is not used.
				sdk();
				SDKManager.initThirdPlugin(getActivity());
				// This always answers success.
				answer("initSDK", "success", "version", SDKManager.getVersionDesc());
			}
		});
	}

	/** Opens the SDK's log-in; the answer carries the account as "uin" and its access token. */
	@Override
	public void login(String params) {
		runOnMainThread(new Runnable() {
			public void run() {
				sdk().startLogin(new SDKManager.IBaseListener() {
					public void onResult(Intent result) {
						String state = stateText(result);
						Session session = "success".equals(state)
								? SessionManager.getInstance(getActivity()).getCurrentAccount() : null;
						// Every login result resets the account, so a failed or cancelled login
						// also leaves loginUin null.
						loginUin = session != null ? session.loginName : null;
						// When the state is success but no current account is found, the answer is
						// still "success", just without a "uin" key.
						answer("login", loginUin != null ? "success" : state, "uin", loginUin, "token",
								result.getStringExtra(K_RESULT_TOKEN));
					}
				}, true, false);
			}
		});
	}

	@Override
	public void logout(String params) {
		// This only clears the account kept here and answers at once, on the calling thread. No
		// SDK call is made.
		loginUin = null;
		answer("logout", "success");
	}

	@Override
	public void isLogin(String params) {
		answer("isLogin", loginUin != null ? "success" : "fail", "uin", loginUin);
	}

	@Override
	public String getLoginUin() {
		return loginUin;
	}

	@Override
	public void setLoginUin(String params) {
		// An empty string counts as logged out, the same as null.
		loginUin = params == null || params.length() == 0 ? null : params;
	}

	/**
	 * params: {"roleName","serverName","selfDefine","propId"}: a recharge of any amount, or the prop's
	 * purchase. The answer carries the SDK's order number as "orderId".
	 */
	@Override
	public void startPurchase(final String params) {
		runOnMainThread(new Runnable() {
			public void run() {
				final JSONObject json = read(params);
				// An absent propId gives null. The last argument is then true, which makes a
				// recharge of any amount instead of a prop purchase.
				String propId = json.optString("propId", null);
				sdk().startPay(new SDKManager.IBaseListener() {
					public void onResult(Intent result) {
						answer("startPurchase", stateText(result), "orderId", result.getStringExtra(K_RESULT_CODE),
								"selfDefine", json.optString("selfDefine", null));
					}
				}, loginUin, json.optString("roleName", null), json.optString("serverName", null),
						json.optString("selfDefine", null), propId, propId == null);
			}
		});
	}

	/** The player's account screen: its phone and email bindings. */
	@Override
	public void enterPlatform(String params) {
		runOnMainThread(new Runnable() {
			public void run() {
				sdk().startBind();
			}
		});
	}

	/** The SDK has no update check; the answer carries its version. */
	@Override
	public void appVersionUpdate(String params) {
		answer("appVersionUpdate", "success", "version", SDKManager.getVersionCode());
	}

	/**
	 * params: {"type":"gameStart","serverId","roleName"} tells the SDK who plays, which starts the
	 * Google Play promo check; {"type":"promPropId"} asks for a promo's prop, answered as "promBegin"
	 * (its "propId") and "promResult" (its "code"); "resume", "pause" and "destroy" pass the game's
	 * life cycle on.
	 */
	@Override
	public void others(final String params) {
		runOnMainThread(new Runnable() {
			public void run() {
				JSONObject json = read(params);
				String type = json.optString("type");
				if ("gameStart".equals(type)) {
					// Before login, loginUin is passed as null.
					sdk().onGameStart(loginUin, json.optString("serverId", null), json.optString("roleName", null));
				} else if ("promPropId".equals(type)) {
					sdk().getGooglePlayPromPropId(new IGooglePlayPromPropId() {
						public void promBegin(String productId) {
							answer("promBegin", "success", "propId", productId);
						}

						public void promResult(int errId) {
							// errId 0 is success. The code is sent either way.
							answer("promResult", errId == 0 ? "success" : "fail", "code", errId);
						}
					});
				} else if ("resume".equals(type)) {
					sdk().onResume();
				} else if ("pause".equals(type)) {
					sdk().onPause();
				} else if ("destroy".equals(type)) {
					sdk().onDestroy();
				}
			}
		});
	}

	@Override
	public String getVersion() {
		return SDKManager.getVersionDesc();
	}
}
