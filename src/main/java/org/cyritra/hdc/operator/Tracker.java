/*
 * Static hub every event passes through. init, run on the main thread, binds the context and a
 * Handler, decides whether the device must register, and gets the dispatcher. track fills each
 * event's shared fields, then either enqueues the event or, before init, stores it. Session ids
 * are cached in statics, persisted in Preferences and read back lazily while missing.
 */
package org.cyritra.hdc.operator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Date;

import org.cyritra.hdc.db.EventStore;
import org.cyritra.hdc.param.CommonParam;
import org.cyritra.hdc.param.SessionParam;
import org.cyritra.hdc.util.DeviceInfo;
import org.cyritra.hdc.util.Preferences;
import org.cyritra.hdc.util.Utils;

public class Tracker {

	/**
	 * Utils uses the main thread and handler to run UI tasks in place or post them.
	 */
	public static Thread mainThread;
	public static Context appContext;
	public static Handler handler;

	/**
	 * Null until init; track and reportActive branch on it.
	 */
	static HdcCenter dispatcher = null;
	private static String channelId = null, thirdUserId, gameUserId;
	/**
	 * Integer.MIN_VALUE marks an int not yet loaded or set.
	 */
	private static int gameId = Integer.MIN_VALUE;
	private static String key = null;
	private static int gameServerId = Integer.MIN_VALUE;
	private static String roleId = null, roleName = null;
	private static int vipLevel = Integer.MIN_VALUE;
	private static final String eventIdKey = "event_id";
	private static final String deviceIdKey = "device_id";
	/** enterGame came before the service's init, which reports it. */
	private static boolean activePending = false;

	public static String getGameUserId() {
		if (TextUtils.isEmpty(gameUserId)) {
			gameUserId = Preferences.getString(appContext, SessionParam.GAME_USER_ID.getKey());
		}
		return gameUserId;
	}

	public static int getGameId() {
		if (gameId == Integer.MIN_VALUE) {
			gameId = Preferences.getInt(appContext, CommonParam.GAME_ID.getKey(), Integer.MIN_VALUE);
		}
		return gameId;
	}

	public static String getKey() {
		if (TextUtils.isEmpty(key)) {
			key = Preferences.getString(appContext, "key");
		}
		return key;
	}

	public static String getRoleName() {
		return roleName;
	}

	public static String getThirdUserId() {
		if (TextUtils.isEmpty(thirdUserId)) {
			thirdUserId = Preferences.getString(appContext, SessionParam.THIRD_USER_ID.getKey());
		}
		return thirdUserId;
	}

	public static int getVipLevel() {
		return vipLevel;
	}

	public static void init(Context context) {
		appContext = context;
		// new Handler() binds to the calling thread's Looper, hence the main-thread requirement;
		// off it, only a debug toast warns.
		handler = new Handler();
		mainThread = Thread.currentThread();
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			Utils.showToast("Need Main Thread.");
		}
		String storedDeviceId = Preferences.getString(context, deviceIdKey);
		// A missing stored device id, or one that differs from the current device id, re-arms both
		// one-time reports.
		if (TextUtils.isEmpty(storedDeviceId) || !TextUtils.equals(storedDeviceId, DeviceInfo.getDeviceId(context))) {
			Preferences.putBoolean(context, "deviceregister", true);// 设备注册事件
			Preferences.putBoolean(context, "deviceactive", true);// 设备激活事件
		}
		dispatcher = HdcCenter.getInstance(context);
		// The flag defaults to true, so a first run with no stored flag also registers.
		if (Preferences.getBoolean(context, "deviceregister", true)) {
			DeviceRegisterEvent event = DeviceRegisterEvent.getInstance(context);
			fillCommonParams(context, event);
			Thread t = new DeviceRegisterThread(event, context);
			t.start();
		}
		// Replays a reportActive call that came while dispatcher was still null.
		if (activePending) {
			activePending = false;
			reportActive(context);
		}
	}

	/**
	 * 跟踪事件方法
	 * 
	 * @param context 上下文
	 * @param event 事件
	 */
	public static void track(Context context, BaseEvent event) {
		// Fields are filled before the branch, so stored events carry the ids and time of this
		// call, not of the later send.
		fillCommonParams(context, event);
		if (dispatcher == null) {
			// Before the service's init: stored, and sent with the stored events when it starts.
			EventStore.getInstance(context).insertEvent(event.json.toString());
			return;
		}
		dispatcher.enqueue(event);
	}

	/**
	 * Turns the upload loop's heartbeats on first, then sends the
	 * one-time active report as an event of its own. Before the service's init, init does this.
	 */
	public static void reportActive(Context context) {
		if (dispatcher == null) {
			activePending = true;
			return;
		}
		// Heartbeats start on every call, even after the active report has been sent.
		dispatcher.startHeartbeat();
		if (Preferences.getBoolean(context, "deviceactive", true)) {
			// A new event rather than the shared register instance, so renaming it leaves the
			// register report unchanged.
			DeviceRegisterEvent event = new DeviceRegisterEvent(context);
			event.setEventName("deviceactive");
			fillCommonParams(context, event);
			Thread t = new DeviceActiveThread(event, context);
			t.start();
		}
	}

	public static void fillCommonParams(Context context, BaseEvent event) {
		event.setOpTime(new Date());
		long time = System.currentTimeMillis();
		// With no stored counter this returns the current time: time 1000 gives action 1000 and
		// event 1001. A stored 1001 then gives action 1002 and event 1003.
		long oldEventId = Preferences.getLong(context, eventIdKey, time);
		if (oldEventId == time) {
			event.setActionId(String.valueOf(oldEventId));
			event.setEventId(String.valueOf(oldEventId + 1));
			Preferences.putLong(context, eventIdKey, oldEventId + 1);
		} else {
			event.setActionId(String.valueOf(oldEventId + 1));
			event.setEventId(String.valueOf(oldEventId + 2));
			Preferences.putLong(context, eventIdKey, oldEventId + 2);
		}
		// Cached values are reloaded only while missing, so a value set through a setter applies
		// to the next event.
		if (TextUtils.isEmpty(channelId)) {
			channelId = Preferences.getString(appContext, CommonParam.CHANNEL_ID.getKey());
		}
		if (!TextUtils.isEmpty(channelId)) {
			event.setChannelId(channelId);
		}
		getGameId();
		if (gameId != Integer.MIN_VALUE) {
			event.setGameId(gameId);
		}
		if (gameServerId == Integer.MIN_VALUE) {
			gameServerId = Preferences.getInt(appContext, CommonParam.GAME_SERVER_ID.getKey(), Integer.MIN_VALUE);
		}
		if (gameServerId != Integer.MIN_VALUE) {
			event.setGameServerId(gameServerId);
		}
		if (TextUtils.isEmpty(roleId)) {
			roleId = Preferences.getString(appContext, CommonParam.ROLE_ID.getKey());
		}
		// Unlike the channel id, an empty role id is still written, since only null is skipped.
		if (roleId != null) {
			event.setRoleId(roleId);
		}
	}

	public static void setChannelId(String channelId) {
		Tracker.channelId = channelId;
		Preferences.putString(appContext, CommonParam.CHANNEL_ID.getKey(), channelId);
	}

	public static void setGameId(int gameId) {
		Tracker.gameId = gameId;
		Preferences.putInt(appContext, CommonParam.GAME_ID.getKey(), gameId);
	}

	public static void setKey(String key) {
		Tracker.key = key;
		Preferences.putString(appContext, "key", key);
	}

	public static void setGameServerId(int gameServerId) {
		Tracker.gameServerId = gameServerId;
		Preferences.putInt(appContext, CommonParam.GAME_SERVER_ID.getKey(), gameServerId);
	}

	/**
	 * Only the role id is persisted; the role name lives in memory only.
	 */
	public static void setRole(String id, String name) {
		roleId = id;
		roleName = name;
		Preferences.putString(appContext, CommonParam.ROLE_ID.getKey(), id);
	}

	public static void setThirdUserId(String thirdUserId) {
		Tracker.thirdUserId = thirdUserId;
		Preferences.putString(appContext, SessionParam.THIRD_USER_ID.getKey(), thirdUserId);
	}

	public static void setGameUserId(String gameUserId) {
		Tracker.gameUserId = gameUserId;
		Preferences.putString(appContext, SessionParam.GAME_USER_ID.getKey(), gameUserId);
	}

	public static void setVipLevel(int vipLevel) {
		Tracker.vipLevel = vipLevel;
	}

}
