/*
 * Forwards the game's statistics requests, given as JSON strings, to the static HDCCenter API.
 * init must run first, because it stores the context that enterGame, quitGame and every event
 * commit pass on, and it sets the key and game id. onEvent builds one custom event from every key
 * of its JSON. others reads a "method" key and then changes a session setting, builds and commits
 * one typed event, or falls back to the optional settings that init also reads. In each event
 * branch commit is the last step, so a JSON error thrown earlier means that event is never sent.
 */
package com.privelix.HDC;

import android.content.Context;
import android.util.Log;

import java.util.Iterator;

import org.cyritra.hdc.HDCCenter;
import org.cyritra.hdc.ICustom;
import org.cyritra.hdc.IGoldObtain;
import org.cyritra.hdc.IPlayerFight;
import org.cyritra.hdc.IPlayerLogin;
import org.cyritra.hdc.IPlayerLogout;
import org.cyritra.hdc.IPlayerOrder;
import org.cyritra.hdc.IPlayerRegister;
import org.cyritra.hdc.IPlayerStage;
import org.cyritra.hdc.IPlayerTask;
import org.cyritra.hdc.util.DeviceInfo;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton bridge to HDCCenter. Every call takes the game's JSON; its keys are those of the
 * events the SDK sends (gameUserId, roleName, orderAmount, stageId, ...). A key left out leaves
 * that field as it is.
 */
public class HDCPort {

	/**
	 * Created on the first getInstance call and then reused, so the one instance carries the
	 * context to every later call.
	 */
	public static HDCPort instance = null;

	/**
	 * Application context set by init and null until then; enterGame, quitGame and every commit
	 * pass it on as it is.
	 */
	private Context context = null;

	/**
	 * Always true in this code, so showLog writes every message it gets; init logs only its own
	 * name.
	 */
	private boolean debug = true;

	/**
	 * Returns the same instance on every call after the first.
	 */
	public static HDCPort getInstance() {
		if (instance == null) {
			instance = new HDCPort();
		}
		return instance;
	}

	private void showLog(String msg) {
		if (debug) {
			Log.v("SDKLOG", msg);
		}
	}

	/**
	 * msg is JSON with SDKInitConfig (AppKey: the SDK key, AppId: the numeric game id) and
	 * optionally SDKOtherConfig (channelId, gameServerId, debug, debugToken). The settings are
	 * made in the same turn as init, before the SDK's service starts, which reads the game id.
	 */
	public void init(Context activity, String msg) {
		// The init config carries the key, so it is not logged
		showLog("init");
		// Keeps the application context rather than the activity, so the stored reference does not
		// hold the calling activity.
		this.context = activity.getApplicationContext();
		// HDCCenter gets the context before any key or id is set.
		HDCCenter.init(context);
		try {
			JSONObject param = new JSONObject(msg);
			// getJSONObject, getString and getInt throw when a key is missing or has the wrong
			// type, and the catch then skips every later step while HDCCenter.init has already
			// run; for example {"SDKInitConfig":{"AppKey":"k"}} sets the key but no game id and no
			// other settings.
			JSONObject initConfig = param.getJSONObject("SDKInitConfig");
			HDCCenter.setKey(initConfig.getString("AppKey"));
			// org.json's getInt also accepts a numeric string here, so "AppId":"1001" works the
			// same as 1001.
			HDCCenter.setGameId(initConfig.getInt("AppId"));
			// optJSONObject gives null when the key is absent or not an object, which makes the
			// extra settings optional.
			JSONObject otherConfig = param.optJSONObject("SDKOtherConfig");
			if (otherConfig != null) {
				settings(otherConfig);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies only the keys that are present, so a key left out keeps the SDK's current value; a
	 * present key of the wrong type throws and stops the keys after it, e.g.
	 * {"channelId":"c","gameServerId":"x"} sets the channel and nothing else.
	 */
	private void settings(JSONObject param) throws JSONException {
		if (param.has("channelId")) HDCCenter.setChannelId(param.getString("channelId"));
		if (param.has("gameServerId")) HDCCenter.setGameServerId(param.getInt("gameServerId"));
		if (param.has("debug")) HDCCenter.setDebug(param.getBoolean("debug"));
		if (param.has("debugToken")) HDCCenter.setDebugToken(param.getString("debugToken"));
	}

	public void enterGame() {
		// Uses the context stored by init; before init it is null.
		HDCCenter.enterGame(context);
	}

	public void quitGame() {
		HDCCenter.quitGame(context);
	}

	public String getDeviceId(Context activity) {
		return DeviceInfo.getDeviceId(activity);
	}

	/**
	 * A custom event: msg is JSON with eventType, eventSubType, eventState; every other key is
	 * sent as a property of the event.
	 */
	public void onEvent(String msg) {
		// The whole message is logged here, unlike init's.
		showLog("onEvent:" + msg);
		try {
			JSONObject param = new JSONObject(msg);
			ICustom event = HDCCenter.newCustom();
			// Each key becomes exactly one setter call, in the JSONObject's iteration order; the
			// three event keys go to their own setters and never become properties.
			for (Iterator<String> keys = param.keys(); keys.hasNext(); ) {
				String key = keys.next();
				Object value = param.get(key);
				if (key.equals("eventType")) event.setEventType(param.getString(key));
				else if (key.equals("eventSubType")) event.setEventSubType(param.getString(key));
				else if (key.equals("eventState")) event.setEventState(param.getString(key));
				else if (value instanceof Integer) event.setEventProperty(key, (Integer) value);
				else if (value instanceof Long) event.setEventProperty(key, (Long) value);
				else event.setEventProperty(key, param.getString(key));
			}
			// Committed once, after every key has been read.
			event.commit(context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * msg is JSON whose "method" names the HDCCenter call, with its values beside it, event.g.
	 * {"method":"orderComplete","orderId":"o1","state":0,"orderAmount":600}. The settings:
	 * setGameUserId, setRole (roleName, roleId), setThirdUserId, and those of init's
	 * SDKOtherConfig. The events, each committed: playerLogin, playerLogout, playerRegister,
	 * orderStart, orderComplete, goldObtain, startStage, passStage, startTask, passTask,
	 * finishFight.
	 */
	public void others(String msg) {
		showLog("others:" + msg);
		try {
			JSONObject param = new JSONObject(msg);
			// A missing "method" throws here, and nothing is set or sent.
			String method = param.getString("method");
			if (method.equals("setGameUserId")) {
				HDCCenter.setGameUserId(param.getString("gameUserId"));
			} else if (method.equals("setRole")) {
				// Both keys are required; if either is absent the role is left unchanged.
				HDCCenter.setRole(param.getString("roleName"), param.getString("roleId"));
			} else if (method.equals("setThirdUserId")) {
				HDCCenter.setThirdUserId(param.getString("thirdUserId"));
			} else if (method.equals("playerLogin")) {
				IPlayerLogin event = HDCCenter.playerLogin();
				if (param.has("gameUserId")) event.setGameUserId(param.getString("gameUserId"));
				// Only roleId's presence is checked, so roleName must be present too, or getString
				// throws and the login event is dropped.
				if (param.has("roleId")) event.setRole(param.getString("roleName"), param.getString("roleId"));
				if (param.has("level")) event.setLevel(param.getInt("level"));
				if (param.has("vipLevel")) event.setVipLevel(param.getInt("vipLevel"));
				event.commit(context);
			} else if (method.equals("playerLogout")) {
				IPlayerLogout event = HDCCenter.playerLogout();
				if (param.has("roleName")) event.setRoleName(param.getString("roleName"));
				if (param.has("level")) event.setLevel(param.getInt("level"));
				if (param.has("vipLevel")) event.setVipLevel(param.getInt("vipLevel"));
				if (param.has("phyRemain")) event.setPhyRemain(param.getString("phyRemain"));
				event.commit(context);
			} else if (method.equals("playerRegister")) {
				IPlayerRegister event = HDCCenter.playerRegister();
				if (param.has("gameUserId")) event.setGameUserId(param.getString("gameUserId"));
				// As in playerLogin, roleId's presence decides and both keys are then required.
				if (param.has("roleId")) event.setRole(param.getString("roleId"), param.getString("roleName"));
				event.commit(context);
			} else if (method.equals("orderStart") || method.equals("orderComplete")) {
				// orderStart needs orderId; orderComplete also needs an int "state"; either one
				// missing throws before the event exists.
				IPlayerOrder event = method.equals("orderStart") ? HDCCenter.orderStart(param.getString("orderId"))
						: HDCCenter.orderComplete(param.getString("orderId"), param.getInt("state"));
				if (param.has("thirdOrderId")) event.setThirdOrderId(param.getString("thirdOrderId"));
				// Read as long, so amounts beyond the int range are kept.
				if (param.has("orderAmount")) event.setOrderAmount(param.getLong("orderAmount"));
				if (param.has("currency")) event.setCurrency(param.getString("currency"));
				if (param.has("charge")) event.setCharge(param.getInt("charge"));
				if (param.has("donate")) event.setDonate(param.getInt("donate"));
				if (param.has("goldType")) event.setGoldType(param.getInt("goldType"));
				if (param.has("orderType")) event.setOrderType(param.getString("orderType"));
				if (param.has("roleName")) event.setRoleName(param.getString("roleName"));
				if (param.has("level")) event.setLevel(param.getInt("level"));
				if (param.has("vipLevel")) event.setVipLevel(param.getInt("vipLevel"));
				event.commit(context);
			} else if (method.equals("goldObtain")) {
				IGoldObtain event = HDCCenter.goldObtain();
				if (param.has("amount")) event.setAmount(param.getLong("amount"));
				if (param.has("reason")) event.setReason(param.getInt("reason"));
				if (param.has("subReason")) event.setSubReason(param.getString("subReason"));
				if (param.has("goldDetailFree")) event.setGoldDetailFree(param.getLong("goldDetailFree"));
				if (param.has("goldDetailDonate")) event.setGoldDetailDonate(param.getLong("goldDetailDonate"));
				if (param.has("goldDetailCharge")) event.setGoldDetailCharge(param.getLong("goldDetailCharge"));
				if (param.has("goldCurrentFree")) event.setGoldCurrentFree(param.getLong("goldCurrentFree"));
				if (param.has("goldCurrentDonate")) event.setGoldCurrentDonate(param.getLong("goldCurrentDonate"));
				if (param.has("goldCurrentCharge")) event.setGoldCurrentCharge(param.getLong("goldCurrentCharge"));
				if (param.has("roleName")) event.setRoleName(param.getString("roleName"));
				if (param.has("level")) event.setLevel(param.getInt("level"));
				if (param.has("vipLevel")) event.setVipLevel(param.getInt("vipLevel"));
				event.commit(context);
			} else if (method.equals("startStage") || method.equals("passStage")) {
				// Both names share one builder type and the same optional fields; only the factory
				// call differs.
				IPlayerStage event = method.equals("startStage") ? HDCCenter.startStage() : HDCCenter.passStage();
				if (param.has("stageType")) event.setStageType(param.getInt("stageType"));
				if (param.has("stageId")) event.setStageId(param.getString("stageId"));
				if (param.has("subStageId")) event.setSubStageId(param.getString("subStageId"));
				if (param.has("resultType")) event.setResultType(param.getInt("resultType"));
				if (param.has("stageCount")) event.setStageCount(param.getInt("stageCount"));
				event.commit(context);
			} else if (method.equals("startTask") || method.equals("passTask")) {
				IPlayerTask event = method.equals("startTask") ? HDCCenter.startTask() : HDCCenter.passTask();
				if (param.has("taskType")) event.setTaskType(param.getInt("taskType"));
				if (param.has("taskId")) event.setTaskId(param.getString("taskId"));
				// subTaskId must be an int (or a numeric string), unlike taskId, which is read as
				// a string.
				if (param.has("subTaskId")) event.setSubTask(param.getInt("subTaskId"));
				if (param.has("taskProgr")) event.setTaskProgr(param.getString("taskProgr"));
				event.commit(context);
			} else if (method.equals("finishFight")) {
				IPlayerFight event = HDCCenter.finishFight();
				if (param.has("fightType")) event.setFightType(param.getInt("fightType"));
				if (param.has("fightMode")) event.setFightMode(param.getString("fightMode"));
				if (param.has("fightMap")) event.setFightMap(param.getString("fightMap"));
				if (param.has("fightMusic")) event.setFightMusic(param.getString("fightMusic"));
				if (param.has("fightLevel")) event.setFightLevel(param.getInt("fightLevel"));
				event.commit(context);
			} else {
				// Any other method name, unknown ones included, falls through to settings, so
				// {"method":"x","debug":true} switches SDK debug on, and a name with no setting
				// keys does nothing.
				settings(param);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
